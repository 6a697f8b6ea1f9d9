package unnamed;

//---------------------------------------------------------------------------
public class DefaultSetup extends PropertyTabPane
{
    public DefaultSetup()
    {
        // The settings panel is added before the parameter list.
        addPanel(new OperationPropertyPanel());
        addPanel(new ParameterList());
    }
}
