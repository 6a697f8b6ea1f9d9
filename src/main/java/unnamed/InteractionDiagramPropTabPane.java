package unnamed;

/**
 * Property pane whose only panel is a MessagePropertiesPanel.
 */
public class InteractionDiagramPropTabPane extends PropertyTabPane
{
	private MessagePropertiesPanel messagePanel;
	
	public InteractionDiagramPropTabPane()
	{
		messagePanel = null;
		messagePanel = new MessagePropertiesPanel();
		addPanel(messagePanel);
	}
}
