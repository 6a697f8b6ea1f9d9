package unnamed;

/**
 * Tab pane holding only the element properties panel.
 */
public class SecondaryDefaults
        extends PropertyTabPane {

    public SecondaryDefaults() {
        addPanel(new ElementPropertiesPanel());
    }

}
