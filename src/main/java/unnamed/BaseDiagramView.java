package unnamed;

/**
 * Adds nothing; all behavior comes from ClassifierGeneralizationPropPanel.
 */
public class BaseDiagramView extends ClassifierGeneralizationPropPanel{
}
