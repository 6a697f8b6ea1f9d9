package unnamed;

public class StateDiagramToolbar extends PropertyTabPane {
    public StateDiagramToolbar() {
        StatePropertyPanel name = new StatePropertyPanel();
        ActionStatePanel action = new ActionStatePanel();
        InternalTransitionList list = new InternalTransitionList();


        // Tabs follow the order added: name, action, then internal transitions.
        addPanel(name);
        addPanel(action);
        addPanel(list);
    }
}
