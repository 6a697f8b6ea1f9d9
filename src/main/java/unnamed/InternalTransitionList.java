/*
 * Property panel that lists a state's internal transitions in an editable table of event, guard
 * and action text. updateView fills the table from the element's internal transitions and keeps
 * the transitions list in the same row order, so row i describes transitions.get(i). getChoices
 * reads the rows back into one MODIFY parameter set per transition, and the selection methods map
 * between rows and transitions through that same index. Buttons dispatch add, delete, up and down
 * commands, and cell edits notify editListener.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.awt.BorderLayout;
import java.awt.GridLayout;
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

public class InternalTransitionList extends ModelElementPanel {
    protected DefaultTableModel eventTableModel = null;
    protected JTable transitionTable = null;

    /**
     * Transitions shown in the table, index-aligned with its rows and refilled on every
     * updateView.
     */
    protected List transitions = new ArrayList();
    private ModelUpdateListener editListener = new ModelUpdateListener("ModelUpdate");

    protected void buildComponents(){
        JPanel mainPanel = new JPanel(new BorderLayout());

        eventTableModel = new DefaultTableModel();
        eventTableModel.addColumn("event");
        eventTableModel.addColumn("guard");
        eventTableModel.addColumn("action");
        transitionTable = new JTable(eventTableModel);
        transitionTable.setShowGrid(false);
        transitionTable.setRowHeight(22);

        // Editors are looked up at row 0 while the table is still empty; JTable resolves them by
        // column, so the listener is attached before any row exists.
        int eIndex = findColumnIndex(transitionTable, "event");
        transitionTable.getCellEditor(0, eIndex).addCellEditorListener(
        editListener);
        int gIndex = findColumnIndex(transitionTable, "guard");
        transitionTable.getCellEditor(0, gIndex).addCellEditorListener(
        editListener);
        int aIndex = findColumnIndex(transitionTable, "action");
        transitionTable.getCellEditor(0, aIndex).addCellEditorListener(
        editListener);
        JScrollPane pane = new JScrollPane(transitionTable);

        //==Addボタンとremoveボタンをペインに追加
        JButton addButton = new JButton(ModelElementPanel.getLocalizedString("Add"));
        JButton removeButton = new JButton(ModelElementPanel.getLocalizedString("Delete"));
        JButton upButton = new JButton(ModelElementPanel.getLocalizedString("Up"));
        JButton downButton = new JButton(ModelElementPanel.getLocalizedString("Down"));

        addButton.addActionListener(new ActionCommand
        ("CreateInternalTransitionFromPropView"));
        removeButton.addActionListener(new ActionCommand
        ("DeleteInternalTransitionFromPropView"));
        upButton.addActionListener(new ActionCommand
        ("UpInternalTransitionFromPropView"));
        downButton.addActionListener(new ActionCommand
        ("DownInternalTransitionFromPropView"));

        // Buttons form two stacked rows, with add and delete above and up and down below.
        JPanel buttonPane = new JPanel(new GridLayout(0, 1));

        JPanel pane1 = new JPanel(new GridLayout(1, 0));
        JPanel pane2 = new JPanel(new GridLayout(1, 0));
        pane1.add(addButton);
        pane1.add(removeButton);
        pane2.add(upButton);
        pane2.add(downButton);
        buttonPane.add(pane1);
        buttonPane.add(pane2);

        mainPanel.add("Center", pane);
        mainPanel.add("South", buttonPane);
        add(mainPanel);
    }

    public List getChoices() {
        List vector = new ArrayList();

        // Captures the cell being edited, if any, so its pending text can be committed before it
        // is read.
        int r = transitionTable.getEditingRow();
        int c = transitionTable.getEditingColumn();

        for(int i = 0; i < transitions.size(); i++) {
            Transition transition = (Transition)transitions.get(i);
            ModelParameters p = new ModelParameters(transition, ModelParameters.MODIFY,
            Transition.class);

            int index = findColumnIndex(transitionTable, "event");
            TableCellEditor cellEditor = null;
            // stopCellEditing pushes the typed value into the model; without it, getValueAt would
            // return the text from before the edit. For example, while row 1's guard cell is
            // edited, that editor is stopped only when i is 1 and the guard column is reached.
            if(i == r && index == c) {
                cellEditor = transitionTable.getCellEditor(i, index);
                ((DefaultCellEditor)cellEditor).stopCellEditing();
            }
            Object cellObject = transitionTable.getValueAt(i, index);
            // toString needs a non-null cell; updateView writes an empty string for a missing
            // trigger, guard or effect.
            String event = cellObject.toString();
            if(!(event instanceof String)) {
                Logger.reportImpossibleAction();
            }
            p.put("t7",event);

            index = findColumnIndex(transitionTable, "guard");
            cellEditor = null;
            if(i == r && index == c) {
                cellEditor = transitionTable.getCellEditor(i, index);
                ((DefaultCellEditor)cellEditor).stopCellEditing();
            }
            cellObject = transitionTable.getValueAt(i, index);
            String guard = cellObject.toString();
            if(!(guard instanceof String)) Logger.reportImpossibleAction();
            p.put("g1",guard);

            index = findColumnIndex(transitionTable, "action");
            cellEditor = null;
            if(i == r && index == c) {
                cellEditor = transitionTable.getCellEditor(i, index);
                ((DefaultCellEditor)cellEditor).stopCellEditing();
            }
            cellObject = transitionTable.getValueAt(i, index);
            String action = cellObject.toString();
            if(!(action instanceof String)) Logger.reportImpossibleAction();
            p.put("e11",action);

            // Adds one parameter set per transition, in row order, including rows the user did not
            // change.
            vector.add(p);
        }
        return vector;
    }

    public String getTitle() {
        return ModelElementPanel.getLocalizedString("InternalEvent");
    }

    protected void updateView(){
        // initialize runs before the table is refilled, and element must be an ActionState.
        initialize();

        List transitionList = ((ActionState)element).getInternalTransition();
        transitions.clear();
        // Resizing the model to the list length drops extra rows or adds empty ones before values
        // are written by index.
        eventTableModel.setNumRows(transitionList.size());

        int eIndex = findColumnIndex(transitionTable, "event");
        int gIndex = findColumnIndex(transitionTable, "guard");
        int aIndex = findColumnIndex(transitionTable, "action");
        for(int i = 0; i < transitionList.size(); i++) {
            Transition transition = (Transition)transitionList.get(i);

            if(transition.getTrigger() != null)
            transitionTable.setValueAt
            (transition.getTrigger().getNameString(), i, eIndex);
            else
            transitionTable.setValueAt("", i, eIndex);

            if(transition.getGuard() != null)
            transitionTable.setValueAt
            (transition.getGuard().getNameString(), i, gIndex);
            else
            transitionTable.setValueAt("", i, gIndex);

            if(transition.getEffect() != null)
            transitionTable.setValueAt
            (transition.getEffect().getNameString(), i, aIndex);
            else
            transitionTable.setValueAt("", i, aIndex);

            transitions.add(transition);
        }
        // Any in-progress edit is discarded rather than committed, and the selection is cleared,
        // since rows may now refer to different transitions.
        transitionTable.removeEditor();
        transitionTable.clearSelection();
        transitionTable.repaint();
    }

    public Iterator getSelectedTransitions() {
        int[] selectedRows = transitionTable.getSelectedRows();
        List selectedTransitions = new ArrayList();

        for(int i = 0; i < selectedRows.length; i++) {
            // Row indices are used directly as list indices, which holds because the table has no
            // sorter or filter.
            selectedTransitions.add(transitions.get(selectedRows[i]));
        }
        return selectedTransitions.iterator();
    }

    public void selectTransition(Transition transition) {
        // Matches by identity and selects only the first matching row; an unknown transition
        // leaves the selection unchanged.
        for(int i = 0; i < transitions.size(); i++) {
            Transition t = (Transition)transitions.get(i);

            if(t == transition) {
                transitionTable.clearSelection();
                transitionTable.getSelectionModel().addSelectionInterval(i, i);
                break;
            }
        }
    }

    public void stopObserving() {
        super.stopObserving();
        // Also detaches the panel's observer from each listed transition, in addition to what the
        // base class stops.
        for(int i = 0; i < transitions.size(); i++) {
            ((UModelElementImp)transitions.get(i)).deleteObserver(observer);
        }
    }
}
