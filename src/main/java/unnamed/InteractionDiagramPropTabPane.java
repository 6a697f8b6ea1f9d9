package unnamed;

/**
 * Property pane whose only panel is a InteractionDiagramPropertyPanel.
 */
public class InteractionDiagramPropTabPane extends PropertyTabPane
{
	private InteractionDiagramPropertyPanel messagePanel;
	
	public InteractionDiagramPropTabPane()
	{
		messagePanel = null;
		messagePanel = new InteractionDiagramPropertyPanel();
		// The single panel is created and added once, when the pane is built.
		addPanel(messagePanel);
	}
}
