package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Property panel listing the attributes of a classifier.
 * One row per attribute, in the order of the owner's list; only the name can be edited in place.
 * The buttons run the attribute commands of the property view.
 */
public class AttributeTable extends ModelElementPanel {

    protected JTable table = null;

    protected DefaultTableModel tableModel = null;

    /**
     * Row-aligned with the table: entry i is the attribute shown in row i.
     */
    protected List attributes = new ArrayList();

    /**
     * Attached to the Name column's editor in buildComponents, so it hears each stop or cancel of
     * a name edit.
     */
    private ModelUpdateListener updateListener = new ModelUpdateListener("ModelUpdate");

    protected void buildComponents() {
        JPanel pane = new JPanel(new BorderLayout());

        tableModel = new DefaultTableModel() {
            // only the name is edited in place
            public boolean isCellEditable(int row, int column) {
                return getColumnName(column).equals("Name");
            }
        };
        tableModel.addColumn("Name");
        table = new JTable(tableModel);
        table.setShowGrid(false);
        table.setRowHeight(22);
        // Row 0 reaches the shared editor of the column even while the table is empty.
        table.getCellEditor(0, 0).addCellEditorListener(updateListener);

        JPanel buttonPane = new JPanel();
        addButtons(buttonPane);

        pane.add(BorderLayout.CENTER, new JScrollPane(table));
        pane.add(BorderLayout.SOUTH, buttonPane);
        add(pane);
    }

    /** The buttons under the list: add, delete, up, down and the attribute's own window. */
    protected void addButtons(JPanel buttonPane) {
        JButton button0 = new JButton(getLocalizedString("Add"));
        button0.addActionListener(new ActionCommand("CreateAttributeFromPropView"));
        buttonPane.add(button0);
        JButton button1 = new JButton(getLocalizedString("Delete"));
        button1.addActionListener(new ActionCommand("DeleteAttributeFromPropView"));
        buttonPane.add(button1);
        JButton upButton = new JButton(getLocalizedString("Up"));
        upButton.addActionListener(new ActionCommand("UpAttributeFromPropView"));
        buttonPane.add(upButton);
        JButton button2 = new JButton(getLocalizedString("Down"));
        button2.addActionListener(new ActionCommand("DownAttributeFromPropView"));
        buttonPane.add(button2);
        JButton button3 = new JButton(getLocalizedString("Property"));
        button3.addActionListener(new ActionCommand("OpenAttributePropertyView"));
        buttonPane.add(button3);
    }

    public void updateView() {
        initialize();
        attributes.clear();
        List features = getListedFeatures();
        // A null feature list gives an empty table. Non-attribute features are skipped, so row i
        // is the i-th attribute, not the i-th feature.
        for (int i = 0; features != null && i < features.size(); i++) {
            if (features.get(i) instanceof Attribute) {
                attributes.add(features.get(i));
            }
        }
        // Extra rows are dropped and new ones appear; every remaining row is filled in the loop
        // below.
        tableModel.setRowCount(attributes.size());
        for (int i = 0; i < attributes.size(); i++) {
            // Column 0 is Name; the cell holds the name string, not the attribute.
            table.setValueAt(((ModelElement2) attributes.get(i)).getNameString(), i, 0);
        }
        // so that there's no cursor in the table cells
        table.removeEditor();
        table.clearSelection();
        table.repaint();
    }

    /** The features the list shows, of which the attributes are listed. */
    protected List getListedFeatures() {
        // Subclasses can override this to list other features; the default needs element to be a
        // Classifier.
        return ((Classifier) element).getStructuralFeatures();
    }

    public String getTitle() {
        return getLocalizedString("Attribute");
    }

    /**
     * One parameter set per row, carrying the name under "n0".
     */
    public List getChoices() {
        // a pending edit is committed before the names are read
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        List list = new ArrayList();
        for (int i = 0; i < attributes.size(); i++) {
            ModelParameters choice = new ModelParameters((ModelElement2) attributes.get(i), ModelParameters.MODIFY,
                    Attribute.class);
            Object name = table.getValueAt(i, 0);
            // An empty cell is sent as an empty name rather than null.
            choice.put("n0", name == null ? "" : name.toString());
            list.add(choice);
        }
        return list;
    }

    public JTable getTable() {
        return table;
    }

    public Iterator getSelectedValues() {
        return getSelectedElements();
    }

    /**
     * Selects the row of the attribute, if it is listed.
     */
    public void selectAttribute(Attribute attribute) {
        // indexOf matches with equals; an attribute not listed leaves the selection as it was.
        int row = attributes.indexOf(attribute);
        if (row >= 0) {
            // Replaces any earlier selection with this single row.
            table.setRowSelectionInterval(row, row);
        }
    }


    /**
     * The attributes of the selected rows, in row order.
     */
    public Iterator getSelectedElements() {
        int[] rows = table.getSelectedRows();
        List list = new ArrayList();
        for (int i = 0; i < rows.length; i++) {
            // Selected rows index the attribute list directly, which holds only while the rows
            // match the last updateView.
            list.add(attributes.get(rows[i]));
        }
        return list.iterator();
    }
}
