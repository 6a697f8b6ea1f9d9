package unnamed;

// Constructs an Alternate tool set for the property view

public class AlternateToolSet
	extends PropertyTabPane
{
	/**
	 * This tool set has a single tab, the BaseNodePanel.
	 */
	public AlternateToolSet ()
	{
		addPanel(new BaseNodePanel());
	}
}
