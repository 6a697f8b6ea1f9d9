/*
 * Property tab that shows an action state's internal transitions as table rows with event, guard
 * and action columns, and turns the edited rows back into modification requests. updateView
 * rebuilds both the table and the transitions list from the element, so row i and
 * transitions.get(i) describe the same transition. getChoices and getSelectedTransitions both
 * depend on that pairing. The Add and Delete buttons only dispatch named commands.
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

public class InternalTransitionPanel extends ModelElementPanel {
  protected DefaultTableModel tableModel = null;
  protected JTable table = null;
  /**
   * Parallel to the table rows: index i here is the transition shown in row i.
   */
  protected List transitions = new ArrayList();

  protected void buildComponents() {
    JPanel panel = new JPanel(new BorderLayout());
    tableModel = new DefaultTableModel();
    tableModel.addColumn("event");
    tableModel.addColumn("guard");
    tableModel.addColumn("action");
    table = new JTable(tableModel);
    table.setShowGrid(false);
    table.setRowHeight(22);
    JScrollPane scrollPane = new JScrollPane(table);
    // A GridLayout with one row and any number of columns gives the two buttons equal widths.
    JPanel panel2 = new JPanel(new GridLayout(1, 0));
    JButton button1 = new JButton(getLocalizedString("Add"));
    JButton button2 = new JButton(getLocalizedString("Delete"));
    button1.addActionListener(new ActionCommand("CreateInternalTransitionFromPropView"));
    button2.addActionListener(new ActionCommand("DeleteInternalTransitionFromPropView"));
    panel2.add(button1);
    panel2.add(button2);
    panel.add("Center", scrollPane);
    panel.add("South", panel2);
    add(panel);
  }

  public List getChoices() {
    List choices = new ArrayList();
    // Captured once before the loop, because only the single cell under edit needs its editor
    // stopped.
    int editingRow = table.getEditingRow();
    int editingColumn = table.getEditingColumn();
    for (int i = 0; i < transitions.size(); i++) {
      Transition t = (Transition) transitions.get(i);
      ModelParameters params = new ModelParameters(t, ModelParameters.MODIFY, Transition.class);
      // Columns are looked up by header name rather than by a fixed index.
      int eventCol = findColumnIndex(table, "event");
      Object obj = null;
      // Stopping the editor commits its pending text to the model. Without this, getValueAt would
      // still return the value from before the edit. The same step repeats for the guard and
      // action columns.
      if (i == editingRow && eventCol == editingColumn) {
        ( (DefaultCellEditor) table.getCellEditor(i, eventCol)).stopCellEditing();
      }
      obj = table.getValueAt(i, eventCol) .toString();
      if (! (obj instanceof String)) {
        Logger.logInvalidValue();
      }
      params.put("t7", (String) obj);
      int guardCol = findColumnIndex(table, "guard");
      obj = null;
      if (i == editingRow && guardCol == editingColumn) {
        ( (DefaultCellEditor) table.getCellEditor(i, guardCol)).stopCellEditing();
      }
      obj = table.getValueAt(i, guardCol) .toString();
      if (! (obj instanceof String)) {
        Logger.logInvalidValue();
      }
      params.put("g1", (String) obj);
      int actionCol = findColumnIndex(table, "action");
      obj = null;
      if (i == editingRow && actionCol == editingColumn) {
        ( (DefaultCellEditor) table.getCellEditor(i, actionCol)).stopCellEditing();
      }
      obj = table.getValueAt(i, actionCol) .toString();
      if (! (obj instanceof String)) {
        Logger.logInvalidValue();
      }
      params.put("e11", (String) obj);
      // One MODIFY request per transition, with keys t7, g1 and e11. If there are no transitions,
      // the result is an empty list.
      choices.add(params);
    }
    return choices;
  }

  public String getTitle() {
    return getLocalizedString("InternalEvent");
  }

  protected void updateView() {
    initialize();
    List vist = ((ActionState) element).getInternalTransition();
    transitions.clear();
    // Resizes the model to exactly one row per transition, which drops surplus rows left from a
    // previous element.
    tableModel.setNumRows(vist.size());
    int eventCol = findColumnIndex(table, "event");
    int guardCol = findColumnIndex(table, "guard");
    int actionCol = findColumnIndex(table, "action");
    for (int i = 0; i < vist.size(); i++) {
      Transition t = (Transition) vist.get(i);
      // A missing trigger, guard or effect is shown as an empty cell, which getChoices later sends
      // back as an empty string.
      if (t.getTrigger() != null) {
        table.setValueAt(t.getTrigger() .getNameString(), i, eventCol);
      } else {
        table.setValueAt("", i, eventCol);
      }
      if (t.getGuard() != null) {
        table.setValueAt(t.getGuard() .getNameString(), i, guardCol);
      } else {
        table.setValueAt("", i, guardCol);
      }
      if (t.getEffect() != null) {
        table.setValueAt(t.getEffect() .getNameString(), i, actionCol);
      } else {
        table.setValueAt("", i, actionCol);
      }
      transitions.add(t);
    }
    // Discarding the editor and the selection keeps an in-progress edit or an old row selection
    // from applying to the refreshed rows.
    table.removeEditor();
    table.clearSelection();
    table.repaint();
  }

  public Iterator getSelectedTransitions() {
    int rows[] = table.getSelectedRows();
    List list = new ArrayList();
    for (int i = 0; i < rows.length; i++) {
      // Selected row indexes are used directly as positions in transitions.
      list.add(transitions.get(rows[i]));
    }
    return list.iterator();
  }

  public void stopObserving() {
    super.stopObserving();
    // Detaches the panel's observer from each transition listed by the last updateView, after
    // super.stopObserving has run.
    for (int i = 0; i < transitions.size(); i++) {
      ( (UModelElementImp) transitions.get(i)).deleteObserver(observer);
    }
  }
}
