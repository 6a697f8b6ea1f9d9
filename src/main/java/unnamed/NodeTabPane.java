package unnamed;

/**
 * A property tab pane that holds a single NodePropertiesPanel.
 */
public class NodeTabPane extends unnamed.PropertyTabPane {


    public NodeTabPane() {
        addPanel( new NodePropertiesPanel() );
    }
}
