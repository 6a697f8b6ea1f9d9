package unnamed;

public class ModelAdapter extends ExtensionBase {
	/* type */
	private StereotypeKind model;

	public ModelAdapter() {
		super();
	}

	public ModelAdapter(EntityStore store) {
		super(store);
	}

	/**
	 * Only a StereotypeKind or null updates model. The superclass always receives the element.
	 */
	public void setElement(Element element) {
		if (element instanceof StereotypeKind || element == null) {
			model = (StereotypeKind) element;
		}
		super.setElement(element);
	}

}
