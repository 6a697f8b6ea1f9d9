package unnamed;

public class StateChartDiagramPropTabPane extends PropertyTabPane {
    private BasicPropertyPanel primaryTool = null;
    private StatemachinePropertiesPanel secondaryTool = null;


    public StateChartDiagramPropTabPane() {
        primaryTool = new BasicPropertyPanel();
        secondaryTool = new StatemachinePropertiesPanel();


        // Tabs follow the order added: basic properties, then state machine properties.
        addPanel(primaryTool);
        addPanel(secondaryTool);
    }
}
