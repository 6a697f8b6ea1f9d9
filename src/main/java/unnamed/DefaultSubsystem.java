package unnamed;

/**
 * Property panel that holds only the general properties page.
 */
public class DefaultSubsystem extends ElementPropPanel {

    public DefaultSubsystem() {
        super();
        addPanel(new GeneralPropertiesPanel());

    }

}
