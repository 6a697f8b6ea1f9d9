package unnamed;

// Class Name: AssociationEndPropTabPane

public class AssociationEndPropTabPane extends PropertyTabPane{
	public AttributeDialogPanel model = new AttributeDialogPanel();
	public AttributeListPanel diagramSet = new AttributeListPanel();
	
	/**
	 * Panels are added in order: model first, then the diagram set.
	 */
	public AssociationEndPropTabPane() {
		addPanel(model);
		addPanel(diagramSet);
	}	
}
