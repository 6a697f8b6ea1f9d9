package unnamed;

/**
 * A single-tab property editor holding just one ObjectFlowStatePropertyPanel.
 */
public class ObjectFlowStatePropTabPane extends PropertyTabPane {
    /**
     * The pane has exactly one panel, added when it is built.
     */
    public ObjectFlowStatePropTabPane() {
        addPanel(new ObjectFlowStatePropertyPanel());
    }    
}
