package unnamed;

public class DefaultToolSet
    extends PropertyTabPane
{
    /**
     * Tabs in order: package, generalization, dependencies.
     */
    public DefaultToolSet()
    {
        addPanel(new PackageProperties());
        addPanel(new GeneralizationPropPanel());
        addPanel(new DependencyTablePane());
    }
}
