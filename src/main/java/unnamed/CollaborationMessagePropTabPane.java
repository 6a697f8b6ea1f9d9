package unnamed;

/**
 * Property tab pane holding a single CollaborationMessagePropertyPanel.
 */
public class CollaborationMessagePropTabPane extends PropertyTabPane {

    /**
     * The pane always holds exactly one panel, added on construction.
     */
    public CollaborationMessagePropTabPane() {
        ModelElementPanel panel = new CollaborationMessagePropertyPanel();
        addPanel(panel);
    }
}
