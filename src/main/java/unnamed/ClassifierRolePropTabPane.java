package unnamed;

/**
 * Property tab pane holding a single BaseClassPanel.
 */
public class
ClassifierRolePropTabPane extends  PropertyTabPane{

    public
    ClassifierRolePropTabPane(){
	super();
	addPanel(new BaseClassPanel());
    }
}
