package unnamed;

/**
 * Property tab pane holding one ComponentPropertyPanel, added at construction.
 */
public class ComponentInstancePropTabPane extends PropertyTabPane {

	public ComponentInstancePropTabPane() {
		super();
		ComponentPropertyPanel pnl = new ComponentPropertyPanel();
		addPanel(pnl);
	}
}
