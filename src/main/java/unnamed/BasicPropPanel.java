package unnamed;

/**
 * Property tab pane holding a single ActivatorPanel.
 */
public class BasicPropPanel extends PropertyTabPane {

    public BasicPropPanel() {
        ModelElementPanel panel = new ActivatorPanel();
        addPanel(panel);
    }
}
