package unnamed;

/**
 * Property tab pane holding a single NodeTool panel.
 */
public class
NodeToolSet extends  PropertyTabPane{

    public
    NodeToolSet(){
	super();
	addPanel(new NodeTool());
    }
}
