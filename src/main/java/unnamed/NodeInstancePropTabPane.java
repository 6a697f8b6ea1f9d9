package unnamed;

// The property pane of a node instance

public class NodeInstancePropTabPane
	extends PropertyTabPane
{
	/**
	 * This pane has a single tab, the NodeInstancePropertyPanel.
	 */
	public NodeInstancePropTabPane ()
	{
		// Each pane builds its own panel, and no panel is shared between panes.
		addPanel(new NodeInstancePropertyPanel());
	}
}
