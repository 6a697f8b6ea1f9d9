package unnamed;

/**
 * Property tab pane holding a single ClassifierRolePropertyPanel.
 */
public class
ClassifierRolePropTabPane extends  PropertyTabPane{

    public
    ClassifierRolePropTabPane(){
	super();
	// Unlike the classifier pane, this pane holds only the role panel.
	addPanel(new ClassifierRolePropertyPanel());
    }
}
