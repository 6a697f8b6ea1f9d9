/*
 * Lists a package element's dependencies in a table, one row each, showing the name, the element
 * at the other end and whether the package is Supplier or Client. updateView rebuilds the rows and
 * re-observes every dependency and end element. getChoices turns the Name column into MODIFY
 * requests, and getSelectedItems hands out the selected rows. The dependencies list runs parallel
 * to the rows.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class DependencyTablePane extends ModelElementPanel {

    protected void buildComponents() {
        JPanel panel = new JPanel(new BorderLayout());
        tableModel = new DefaultTableModel() {
            // Only the Name column is editable.
            public boolean isCellEditable(int row, int col) {
                if (getColumnName(col).equals("Name")) {
                    return true;
                }
                return false;
            }
        };
        tableModel.addColumn("Name");
        tableModel.addColumn("To End Class");
        tableModel.addColumn("Depend Type");
        dependencyTable = new JTable(tableModel);
        dependencyTable.setShowGrid(false);
        dependencyTable.setRowHeight(22);
        int nameColumn = ModelElementPanel.findColumnIndex(dependencyTable, "Name");
        // JTable returns the column's editor or the shared default for its class, so this one
        // listener covers Name edits in every row even though the table starts empty.
        dependencyTable.getCellEditor(0, nameColumn).addCellEditorListener(modelUpdateListener);
        JPanel buttonPanel = new JPanel();
        JButton button = new JButton(ModelElementPanel.getLocalizedString("Delete"));
        button.addActionListener(new ActionCommand("DeleteDependencyFromPropView"));
        buttonPanel.add(button);
        panel.add("Center", new JScrollPane(dependencyTable));
        panel.add("South", buttonPanel);
        add(panel);
    }

    public void stopObserving() {
        super.stopObserving();
        for (int i = 0; i < observedElements.size(); i++) {
            ((UModelElementImp) observedElements.get(i)).deleteObserver(observer);
        }
    }

    public void updateView() {
        // initialize runs even when the element is not a package; in that case the rows are left
        // untouched.
        initialize();
        if (!(element instanceof PackageElement)) {
            return;
        }
        PackageElement pkg = (PackageElement) element;
        // Detaches from the previous rows' elements before clearing the lists, or they would keep
        // notifying this panel.
        for (int i = 0; i < observedElements.size(); i++) {
            ((UModelElementImp) observedElements.get(i)).deleteObserver(observer);
        }
        observedElements.clear();
        dependencies.clear();
        List clientDependencys = pkg.getClientDependencys();
        int clientNum = clientDependencys.size();
        List supplierDependencys = pkg.getSupplierDependencys();
        int supplierNum = supplierDependencys.size();
        int nameColumn = ModelElementPanel.findColumnIndex(dependencyTable, "Name");
        int endModelColumn = ModelElementPanel.findColumnIndex(dependencyTable, "To End Class");
        int typeColumn = ModelElementPanel.findColumnIndex(dependencyTable, "Depend Type");
        // Supplier rows come first. With 2 supplier and 3 client dependencies, rows 0–1 are
        // Supplier and rows 2–4 are Client, and row 3 reads client index 1.
        tableModel.setNumRows(supplierNum + clientNum);
        for (int i = 0; i < supplierNum; i++) {
            Dependency dependency = (Dependency) supplierDependencys.get(i);
            // For a supplier dependency the other end shown is its first client; client rows below
            // use the first supplier.
            ModelElement2 endModel = (ModelElement2) dependency.getClient().get(0);
            tableModel.setValueAt(dependency, i, nameColumn);
            tableModel.setValueAt(endModel, i, endModelColumn);
            tableModel.setValueAt("Supplier", i, typeColumn);
            observedElements.add(dependency);
            observedElements.add(endModel);
            ((UModelElementImp) dependency).addObserver(observer);
            ((UModelElementImp) endModel).addObserver(observer);
            dependencies.add(dependency);
        }
        for (int i = supplierNum; i < supplierNum + clientNum; i++) {
            Dependency dependency = (Dependency) clientDependencys.get(i - supplierNum);
            ModelElement2 endModel = (ModelElement2) dependency.getSupplier().get(0);
            tableModel.setValueAt(dependency, i, nameColumn);
            tableModel.setValueAt(endModel, i, endModelColumn);
            tableModel.setValueAt("Client", i, typeColumn);
            observedElements.add(dependency);
            observedElements.add(endModel);
            ((UModelElementImp) dependency).addObserver(observer);
            ((UModelElementImp) endModel).addObserver(observer);
            dependencies.add(dependency);
        }
        // Drops any in-progress edit and selection, since the rows were just refilled.
        dependencyTable.removeEditor();
        dependencyTable.clearSelection();
        repaint();
    }

    /**
     * Builds one request per row in dependencies order. If a row's Name cell is being edited, the
     * edit is stopped first so the typed text is what gets read. A null name in any row makes the
     * whole result null.
     */
    public List getChoices() {
        List lst = new ArrayList();
        int editingRow = dependencyTable.getEditingRow();
        int editingColumn = dependencyTable.getEditingColumn();
        for (int i = 0; i < dependencies.size(); i++) {
            Dependency dependency = (Dependency) dependencies.get(i);
            ModelParameters params = new ModelParameters(dependency, ModelParameters.MODIFY, Dependency.class);
            int nameColumn = ModelElementPanel.findColumnIndex(dependencyTable, "Name");
            Object value = null;
            if (i == editingRow && nameColumn == editingColumn) {
                DefaultCellEditor editor = (DefaultCellEditor) dependencyTable.getCellEditor(i, nameColumn);
                editor.stopCellEditing();
            }
            value = dependencyTable.getValueAt(i, nameColumn);
            if (value == null) return null;
            params.put("n0", value.toString());
            lst.add(params);
        }
        return lst;
    }

    public String getTitle() {
        return ModelElementPanel.getLocalizedString("Dependency");
    }

    /**
     * Yields each selected row's Name cell, which is the Dependency set by updateView or the
     * edited value once that cell has changed.
     */
    public Iterator getSelectedItems() {
        int[] selectedRows = dependencyTable.getSelectedRows();
        List selectedDependencies = new ArrayList();
        int nameColumn = ModelElementPanel.findColumnIndex(dependencyTable, "Name");
        for (int i = 0; i < selectedRows.length; i++) {
            Object value = dependencyTable.getValueAt(selectedRows[i], nameColumn);
            selectedDependencies.add(value);
        }
        return selectedDependencies.iterator();
    }

    protected JTable dependencyTable = null;
    protected DefaultTableModel tableModel = null;
    /**
     * Two entries per row, the dependency and its end element, so every observer added in
     * updateView can be removed.
     */
    private List observedElements = new ArrayList();
    private List dependencies = new ArrayList();
    private ModelUpdateListener modelUpdateListener = new ModelUpdateListener("ModelUpdate");
}
