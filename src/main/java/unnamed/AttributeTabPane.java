package unnamed;

/**
 * A property tab pane that holds a single AttributePanel.
 */
public class AttributeTabPane extends unnamed.PropertyTabPane {


    public AttributeTabPane() {
        addPanel( new AttributePanel() );
    }
}
