/*
 * Fills the property tab pane with three panels, added in this order.
 */
package unnamed;

public class PackagePropTabPane
    extends PropertyTabPane
{
    public PackagePropTabPane()
    {
        addPanel(new PackagePropertyPanel());
        addPanel(new PackageGeneralizationPropPanel());
        addPanel(new DependencyTablePane());
    }
}
