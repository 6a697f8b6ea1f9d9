package unnamed;

/**
 * A property tab pane that holds a single AttributePanel.
 */
public class ObjectPropTabPane extends unnamed.PropertyTabPane {


    public ObjectPropTabPane() {
        addPanel( new AttributePanel() );
    }
}
