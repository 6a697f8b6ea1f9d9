/*
 * A property tab pane that starts with one action properties panel.
 */
package unnamed;

public class PrimaryDefaults
        extends PropertyTabPane {

    public PrimaryDefaults() {
        addPanel(new ActionPropertiesPanel());
    }

}
