package unnamed;

/**
 * A property tab pane that holds a single ComponentPropertyPanel.
 */
public class ComponentPropTabPane extends unnamed.PropertyTabPane {


    /**
     * Each new pane starts with just one panel, for component properties.
     */
    public ComponentPropTabPane() {
        addPanel( new ComponentPropertyPanel() );
    }
}
