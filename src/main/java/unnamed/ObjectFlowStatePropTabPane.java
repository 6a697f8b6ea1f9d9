package unnamed;

/**
 * A single-tab property editor holding just one ObjectPropertyPanel.
 */
public class ObjectFlowStatePropTabPane extends PropertyTabPane {
    public ObjectFlowStatePropTabPane() {
        addPanel(new ObjectPropertyPanel());
    }    
}
