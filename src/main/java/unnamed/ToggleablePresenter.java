/*
 * A tree view over a ClassifierTreeModel that can be switched on and off; switching it off clears
 * the model's nodes. The other methods forward to the model to set a view mode, add a classifier
 * node, clear the nodes or rebuild. Each of them assumes the model is a ClassifierTreeModel and
 * throws ClassCastException otherwise.
 */
package unnamed;

public class ToggleablePresenter extends TreeView {

	public static int MODE_OFF = 0;
	public static int MODE_ON = 1;
	private boolean active;

	public ToggleablePresenter() {
		super();
		active = false;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
		if (!isActive()) {
			resetModel();
		}
	}

	public void selectItem(int mode) {
		((ClassifierTreeModel)getModel()).setViewMode(mode);
	}

	public void addEntry(GeneralizableElement name) {
		ClassifierTreeModel model = (ClassifierTreeModel) getModel();
		// A null element is ignored instead of adding a node.
		if (name != null) {
			model.addClassifierNode(name, null);
		}
	}

	public void resetModel() {
		((ClassifierTreeModel) getModel()).clearNodes();
	}

	public void repaintModel() {
		((ClassifierTreeModel) getModel()).rebuild();
	}

}
