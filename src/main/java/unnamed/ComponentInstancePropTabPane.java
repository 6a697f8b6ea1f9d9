package unnamed;

/**
 * Property tab pane holding one ComponentInstancePropertyPanel, added at construction.
 */
public class ComponentInstancePropTabPane extends PropertyTabPane {

	public ComponentInstancePropTabPane() {
		super();
		// This is the pane's only panel, created once per pane.
		ComponentInstancePropertyPanel pnl = new ComponentInstancePropertyPanel();
		addPanel(pnl);
	}
}
