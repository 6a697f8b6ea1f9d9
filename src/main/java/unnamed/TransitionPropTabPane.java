package unnamed;

/**
 * Property tab pane holding a single TransitionPropertyPanel panel.
 */
public class
TransitionPropTabPane extends  PropertyTabPane{

    /**
     * The panel is added only after the superclass constructor has finished, so this pane holds
     * exactly this one panel.
     */
    public
    TransitionPropTabPane(){
	super();
	addPanel(new TransitionPropertyPanel());
    }
}
