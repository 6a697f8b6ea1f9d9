/*
 * Lists the element's extension points in a one-column table with Add and Delete buttons that fire
 * named action commands. updateView sizes the table to the point list and puts each point in the
 * Name column. getChoices walks the same list in order, pairing row i with point i and sending the
 * row's text as "n0" in a MODIFY request. It therefore depends on the rows still matching the list
 * as of the last updateView.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ExtensionPointPropPanel extends ModelElementPanel {
    protected DefaultTableModel tableModel = null;

    protected JTable table = null;
    private ModelUpdateListener modelUpdateListener = new ModelUpdateListener("ModelUpdate");

    /**
     * 拡張点の一覧と追加・削除ボタンからなる<BR>
     * 編集パネルを構築する。<BR>
     */
    protected void buildComponents() {

        JPanel base = new JPanel(new BorderLayout());
        // Only the "Name" column can be edited.
        tableModel = new DefaultTableModel() {
                public boolean isCellEditable(int row, int col) {
                    if (getColumnName(col).equals("Name")) {
                        return true;
                    }
                    return false;
                }
            };

        tableModel.addColumn("Name");
        table = new JTable(tableModel);
        table.setShowGrid(false);
        int nameCol = findColumnIndex(table, "Name");
        // JTable hands out the same column editor for every row, so the listener attached through
        // row 0 hears edits on any row.
        table.getCellEditor(0, nameCol)
            .addCellEditorListener(modelUpdateListener);

        JScrollPane scrollPane = new JScrollPane(table);
        JPanel buttonPanel = new JPanel(new GridLayout(1, 0));
        JButton addButton = new JButton(getLocalizedString("Add"));
        JButton delButton = new JButton(getLocalizedString("Delete"));
        
        ActionListener addL = new ActionCommand("CreateExtensionPointFromPropView");
        ActionListener delL = new ActionCommand("DeleteExtensionPointFromPropView");
        
        addButton.addActionListener(addL);
        delButton.addActionListener(delL);
        buttonPanel.add(addButton);
        buttonPanel.add(delButton);
        base.add("Center", scrollPane);
        base.add("South", buttonPanel);
        add(base);
    }

    public void updateView() {
        initialize();

        List list = ((ExtensibleElement2) element).getExtensionPoints();
        tableModel.setNumRows(list.size());

        int nCol = findColumnIndex(table, "Name");

        for (int i = 0; i < list.size(); i++) {
            // The ExtensionPoint object itself goes into the cell. getChoices later reads
            // toString(), so untouched rows give the point's string form and edited rows give the
            // typed text.
            table.setValueAt(list.get(i), i, nCol);
        }
        // Discards any edit left open from the previously shown element before the table is
        // redrawn.
        table.removeEditor();
        table.clearSelection();
        table.repaint();
    }

    public String getTitle() {
        return getLocalizedString("ExtensionPoint");
    }

    @SuppressWarnings("unchecked")
    public List getChoices() {
        List choices = new ArrayList();
        int rowIndex = table.getEditingRow();
        int colIndex = table.getEditingColumn();
        List list = ((ExtensibleElement2) element).getExtensionPoints();
        ExtensionPoint extPoint = null;

        for (int i = 0; i < list.size(); i++) {
            extPoint = (ExtensionPoint) list.get(i);

            ModelParameters params = 
                    new ModelParameters(extPoint, ModelParameters.MODIFY, 
                                        ExtensionPoint.class);
            String value = null;

            int col = findColumnIndex(table, "Name");

            // 編集中のセルは確定させてから値を取得する
            if ((i == rowIndex) && (col == colIndex)) {
                DefaultCellEditor cellEditor = 
                        (DefaultCellEditor) 
                            table.getCellEditor(i, col);
                cellEditor.stopCellEditing();
            }
            value = table.getValueAt(i, col).toString();

            params.put("n0", value);
            choices.add(params);
        }
        return choices;
    }

    @SuppressWarnings("unchecked")
    public Iterator getSelectedItems() {
        int[] selected = table.getSelectedRows();
        List selectedList = new ArrayList();
        int colIndex = findColumnIndex(table, "Name");

        for (int i = 0; i < selected.length; i++) {
            // Returns the cell values of the selected rows, which are ExtensionPoint objects or
            // edited strings.
            selectedList.add(table.getValueAt(selected[i], colIndex));
        }
        return selectedList.iterator();
    }

}
