package unnamed;

/**
 * Property pane whose only panel is a StubStatePropertyPanel.
 */
public class StubStatePropTabPane extends PropertyTabPane
{
	public StubStatePropTabPane()
	{
		// This pane has a single tab, unlike the state panes, which have three or four.
		super();
		StubStatePropertyPanel panel = new StubStatePropertyPanel();
		addPanel(panel);
	}
}
