package unnamed;

public class PackagePropTabPane
    extends PropertyTabPane
{
    /**
     * Tabs in order: package, generalization, dependencies.
     */
    public PackagePropTabPane()
    {
        addPanel(new PackagePropertyPanel());
        addPanel(new GeneralizationPropPanel());
        addPanel(new DependencyTablePane());
    }
}
