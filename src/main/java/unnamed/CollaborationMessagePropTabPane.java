package unnamed;

/**
 * Property tab pane holding a single ActivatorPanel.
 */
public class CollaborationMessagePropTabPane extends PropertyTabPane {

    public CollaborationMessagePropTabPane() {
        ModelElementPanel panel = new ActivatorPanel();
        addPanel(panel);
    }
}
