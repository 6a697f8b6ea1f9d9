package unnamed;

public class StateDiagramToolbar extends PropertyTabPane {
    public StateDiagramToolbar() {
        NamePropertyPanel2 name = new NamePropertyPanel2();
        ActionStatePanel action = new ActionStatePanel();
        InternalTransitionList list = new InternalTransitionList();


        // Tabs follow the order added: name, action, then internal transitions.
        addPanel(name);
        addPanel(action);
        addPanel(list);
    }
}
