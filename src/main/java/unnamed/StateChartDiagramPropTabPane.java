package unnamed;

public class StateChartDiagramPropTabPane extends PropertyTabPane {
    private BasicPropertyPanel namePanel = null;
    private StatemachinePropertiesPanel stateMachinePanel = null;


    public StateChartDiagramPropTabPane() {
        namePanel = new BasicPropertyPanel();
        stateMachinePanel = new StatemachinePropertiesPanel();


        // Tabs follow the order added: basic properties, then state machine properties.
        addPanel(namePanel);
        addPanel(stateMachinePanel);
    }
}
