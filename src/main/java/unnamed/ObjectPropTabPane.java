package unnamed;

/**
 * A property tab pane that holds a single ObjectPropertyPanel.
 */
public class ObjectPropTabPane extends unnamed.PropertyTabPane {


    /**
     * The pane holds only one panel, added at construction.
     */
    public ObjectPropTabPane() {
        addPanel( new ObjectPropertyPanel() );
    }
}
