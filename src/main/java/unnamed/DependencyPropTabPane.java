/*
 * A property tab pane that holds one dependency property panel, added at construction.
 */
package unnamed;

public class DependencyPropTabPane
	extends PropertyTabPane
{
	public DependencyPropTabPane()
	{
		addPanel(new DependencyPropertyPanel());
	}
}
