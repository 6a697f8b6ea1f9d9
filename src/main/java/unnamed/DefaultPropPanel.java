package unnamed;

/**
 * Property tab pane holding one ComponentPropertyPanel, added at construction.
 */
public class DefaultPropPanel extends PropertyTabPane {

	public DefaultPropPanel() {
		super();
		ComponentPropertyPanel pnl = new ComponentPropertyPanel();
		addPanel(pnl);
	}
}
