package unnamed;

/**
 * Property tab pane holding a single BaseClassPanel.
 */
public class
BasicToolSet extends  PropertyTabPane{

    public
    BasicToolSet(){
	super();
	addPanel(new BaseClassPanel());
    }
}
