package unnamed;

/**
 * Adds nothing; it behaves as GeneralizationPropPanel2 built without arguments.
 */
public class PlaceholderPanel extends GeneralizationPropPanel2 {

    public PlaceholderPanel() {
        super();
    }
}
