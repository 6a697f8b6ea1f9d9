package unnamed;

/**
 * Property pane whose only panel is a NameTextPanel.
 */
public class StubStatePropTabPane extends PropertyTabPane
{
	public StubStatePropTabPane()
	{
		super();
		NameTextPanel panel = new NameTextPanel();
		addPanel(panel);
	}
}
