package unnamed;

/**
 * Adds nothing; all behavior comes from GeneralizationPropPanel2.
 */
public class BaseDiagramView extends GeneralizationPropPanel2{
}
