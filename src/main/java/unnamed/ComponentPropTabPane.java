package unnamed;

/**
 * A property tab pane that holds a single NodePropertiesPanel.
 */
public class ComponentPropTabPane extends unnamed.PropertyTabPane {


    public ComponentPropTabPane() {
        addPanel( new NodePropertiesPanel() );
    }
}
