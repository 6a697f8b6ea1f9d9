package unnamed;

/**
 * Property pane whose only panel is a MessagePropertiesPanel.
 */
public class ToolbarHost extends PropertyTabPane
{
	private MessagePropertiesPanel messagePanel;
	
	public ToolbarHost()
	{
		messagePanel = null;
		messagePanel = new MessagePropertiesPanel();
		addPanel(messagePanel);
	}
}
