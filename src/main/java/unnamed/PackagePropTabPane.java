package unnamed;

public class PackagePropTabPane
    extends PropertyTabPane
{
    /**
     * Tabs in order: package, generalization, dependencies.
     */
    public PackagePropTabPane()
    {
        addPanel(new PackageProperties());
        addPanel(new GeneralizationPropPanel());
        addPanel(new DependencyTablePane());
    }
}
