package unnamed;

// Constructs an Alternate tool set for the property view

public class NodeInstancePropTabPane
	extends PropertyTabPane
{
	/**
	 * This tool set has a single tab, the BaseNodePanel.
	 */
	public NodeInstancePropTabPane ()
	{
		addPanel(new BaseNodePanel());
	}
}
