package unnamed;

public class ModelAdapter extends ModelElementEditor {
	/* type */
	private Constraint model;

	public ModelAdapter() {
		super();
	}

	public ModelAdapter(EntityStore store) {
		super(store);
	}

	/**
	 * Only a Constraint or null updates model. The superclass always receives the element.
	 */
	public void setElement(ModelElement element) {
		if (element instanceof Constraint || element == null) {
			model = (Constraint) element;
		}
		super.setElement(element);
	}

}
