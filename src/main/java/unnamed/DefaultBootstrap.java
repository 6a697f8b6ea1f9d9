package unnamed;

/**
 * Property pane whose only panel is a NameTextPanel.
 */
public class DefaultBootstrap extends PropertyTabPane
{
	public DefaultBootstrap()
	{
		super();
		NameTextPanel panel = new NameTextPanel();
		addPanel(panel);
	}
}
