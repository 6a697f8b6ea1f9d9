/*
 * Builds a property tab pane that holds an operation property panel followed by a parameter list.
 */
package unnamed;

//---------------------------------------------------------------------------
public class OperationPropTabPane extends PropertyTabPane
{
    public OperationPropTabPane()
    {
        addPanel(new OperationPropertyPanel());
        addPanel(new ParameterList());
    }
}
