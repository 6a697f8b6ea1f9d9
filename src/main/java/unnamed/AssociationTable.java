/*
 * Shows one table row per association end of the classifier held in element: the association sits
 * in an editable Name column, and the classifier at the opposite end is shown beside it.
 * updateView rebuilds the rows and keeps the associations list in the same row order, and
 * getChoices and getSelectedValues then read back by row index. Each shown association and end
 * classifier is registered with the inherited observer and recorded in observedElements, so the
 * next refresh or stopObserving can detach it. buildComponents must run before updateView, since
 * it creates the table model that the other methods write to.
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
import javax.swing.table.TableCellEditor;

/**
 * Property panel listing the associations of a classifier.
 */

public class AssociationTable extends ModelElementPanel {

    protected DefaultTableModel tableModel = null;

    protected JTable table = null;
    /**
     * Holds the end classifiers and associations now registered with the inherited observer, two
     * per row, so they can be detached later.
     */
    private List observedElements = new ArrayList();
    /**
     * Holds the association of each row, indexed like the table rows; updateView fills it and
     * getChoices reads it.
     */
    private List associations = new ArrayList();
    private ModelUpdateListener modelUpdateListener = new ModelUpdateListener(
            "ModelUpdate");

    /**
     * Build components.
     */
    protected void buildComponents() {

        JPanel tableDock = new JPanel(new BorderLayout());

        tableModel = new DefaultTableModel() {
            // Only the Name column accepts edits; the opposite end's class is for display only.
            public boolean isCellEditable(int row, int col) {
                if (getColumnName(col).equals("Name")) {
                    return true;
                } else {
                    return false;
                }
            }
        };

        tableModel.addColumn("Name");
        tableModel.addColumn("To End Class");
        table = new JTable(tableModel);
        //set the table attributes
        table.setShowGrid(false);
        table.setRowHeight(22);

        JScrollPane scrollPane = new JScrollPane(table);
        JPanel deletePanel = new JPanel();

        JButton deleteButton = new JButton(getLocalizedString("Delete"));
        deleteButton.addActionListener(new ActionCommand(
                "DeleteAssociationFromPropView"));
        deletePanel.add(deleteButton);
        tableDock.add("Center", scrollPane);
        tableDock.add("South", deletePanel);
        add(tableDock);
        // The editor is looked up by column, so the row index is not used and the table may still
        // be empty. It is the same editor that later edits Name cells, so listening here sends
        // committed name edits to modelUpdateListener.
        int column = ModelElementPanel.findColumnIndex(table, "Name");
        TableCellEditor editor = table.getCellEditor(0, column);
        editor.addCellEditorListener(this.modelUpdateListener);

    }

    public void stopObserving() {
        super.stopObserving();
        for (int i = 0; i < observedElements.size(); i++) {
            UModelElementImp element = (UModelElementImp) observedElements.
                    get(i);
            element.deleteObserver(super.observer);
        }
    }

    public void updateView() {
        super.initialize();
        Classifier classifier = (Classifier) super.element;
        List associationEnds = classifier.getAssociationEnds();
        // Sizing the model first gives every later setValueAt a row to write into, and it drops
        // surplus rows left from the previous classifier.
        tableModel.setNumRows(associationEnds.size());
        //remove the old observers
        for (int i = 0; i < observedElements.size(); i++) {
            UModelElementImp element = (UModelElementImp) observedElements.
                    get(i);
            element.deleteObserver(super.observer);
        }
        // Clearing only after detaching means each element is registered once, even if it shows up
        // again in the new rows.
        observedElements.clear();
        associations.clear();
        int nameColumn = ModelElementPanel.findColumnIndex(table, "Name");
        int endPointColumn = ModelElementPanel.findColumnIndex(table,
                "To End Class");
        for (int i = 0; i < associationEnds.size(); i++) {
            AssociationEnd associationEnd = (AssociationEnd) associationEnds.
                    get(i);
            ConnectionOwner association = associationEnd.getAssociation();
            associations.add(association);
            List connections = association.getConnections();
            // Binary associations are expected; any other count is reported, and the loop still
            // picks the other end from the first two entries.
            if (connections.size() != 2) {
                Logger.reportImpossibleAction();
            }
            AssociationEnd endPoint = null;
            // An identity comparison picks whichever end is not this classifier's own; for
            // example, connections [own, other] make row i show other's type.
            if (associationEnd == (AssociationEnd) connections.get(0)) {
                endPoint = (AssociationEnd) connections.get(1);
            } else {
                endPoint = (AssociationEnd) connections.get(0);
            }
            Classifier point = endPoint.getType();
            // The association object itself goes into the cell, so the cell displays its toString
            // and getSelectedValues returns the object.
            table.setValueAt(association, i, nameColumn);
            table.setValueAt(point, i, endPointColumn);
            ((UModelElementImp) point).addObserver(super.observer);
            ((UModelElementImp) association).addObserver(super.observer);
            this.observedElements.add(point);
            this.observedElements.add(association);
        }
        // Drops any open editor so that an edit begun on the old rows does not write into the
        // rebuilt ones.
        table.removeEditor();
        table.clearSelection();
        table.repaint();
    }

    public String getTitle() {
        return getLocalizedString("Association");
    }

    public List getChoices() {
        List parameterList = new ArrayList();
        int editingRow = table.getEditingRow();
        int editingColumn = table.getEditingColumn();
        for (int i = 0; i < associations.size(); i++) {
            ConnectionOwner connection = (ConnectionOwner) associations.get(i);
            ModelParameters parameters = new ModelParameters(connection, ModelParameters.MODIFY,
                    ConnectionOwner.class);
            //get the new Name
            int nameColumnNo = ModelElementPanel.findColumnIndex(
                    this.table, "Name");
            Object name = null;
            // An edit still in progress in this row's Name cell is committed first, so getValueAt
            // returns the typed text instead of the old value.
            if ( (i == editingRow) && (nameColumnNo == editingColumn)) {
                DefaultCellEditor defaultCellEditor = (DefaultCellEditor)
                        this.table.getCellEditor(i, nameColumnNo);
                defaultCellEditor.stopCellEditing();
            }
            name = this.table.getValueAt(i, nameColumnNo);
            // toString covers both the association object stored by updateView and the text that a
            // committed edit leaves in the cell.
            String newName = name.toString();
            if (!(newName instanceof String)) {
                Logger.reportImpossibleAction();
            }
            // Yields one MODIFY parameter set per row, pairing the association at index i with its
            // name under key n0.
            parameters.put("n0", newName);
            parameterList.add(parameters);
        }
        return parameterList;
    }
    /**
     * get the seleted values
     *
     * @return Iterator seleted values
     */
    public Iterator getSelectedValues() {
        // Values come from the Name column of the selected rows, so an empty selection gives an
        // empty iterator.
        int[] selectedRows = table.getSelectedRows();
        List valueList = new ArrayList();
        int columnIndex = ModelElementPanel.findColumnIndex(table,
                "Name");
        for (int i = 0; i < selectedRows.length; i++) {
            Object value = table.getValueAt(selectedRows[i], columnIndex);
            valueList.add(value);
        }
        return valueList.iterator();
    }
}
