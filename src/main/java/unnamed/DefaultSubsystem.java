package unnamed;

/**
 * Property panel that holds only the general properties page.
 */
public class DefaultSubsystem extends PropertyTabPane {

    public DefaultSubsystem() {
        super();
        addPanel(new GeneralPropertiesPanel());

    }

}
