package unnamed;

/**
 * Adds nothing; it behaves as ClassifierGeneralizationPropPanel built without arguments.
 */
public class PlaceholderPanel extends ClassifierGeneralizationPropPanel {

    public PlaceholderPanel() {
        super();
    }
}
