/*
 * Property tab pane for a state holding, in order, name, entry/do/exit action and internal
 * transition panels.
 */
package unnamed;

public class StatePropTabPane extends PropertyTabPane {
    public StatePropTabPane() {
        StatePropertyPanel name = new StatePropertyPanel();
        EntryDoExitPanel action = new EntryDoExitPanel();
        InternalTransitionList list = new InternalTransitionList();


        addPanel(name);
        addPanel(action);
        addPanel(list);
    }
}
