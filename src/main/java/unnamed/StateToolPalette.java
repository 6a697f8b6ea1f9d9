package unnamed;

public class StateToolPalette extends PropertyTabPane {
    private BasicPropertyPanel primaryTool = null;
    private StatemachinePropertiesPanel secondaryTool = null;


    public StateToolPalette() {
        primaryTool = new BasicPropertyPanel();
        secondaryTool = new StatemachinePropertiesPanel();


        // Tabs follow the order added: basic properties, then state machine properties.
        addPanel(primaryTool);
        addPanel(secondaryTool);
    }
}
