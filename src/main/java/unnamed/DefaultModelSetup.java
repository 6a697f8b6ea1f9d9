package unnamed;

public class DefaultModelSetup
	extends PropertyTabPane
{
	public DefaultModelSetup()
	{
		// Each new instance starts with this single panel.
		addPanel(new InterfacePropertyPanel());
	}
}
