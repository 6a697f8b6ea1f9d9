package unnamed;

/**
 * Property tab pane holding a single NodeTool panel.
 */
public class
TransitionPropTabPane extends  PropertyTabPane{

    public
    TransitionPropTabPane(){
	super();
	addPanel(new NodeTool());
    }
}
