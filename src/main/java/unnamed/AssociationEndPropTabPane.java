package unnamed;

// Class Name: AssociationEndPropTabPane

public class AssociationEndPropTabPane extends PropertyTabPane{
	public AttributeDialogPanel rolePanel = new AttributeDialogPanel();
	public AttributeListPanel qualifierPanel = new AttributeListPanel();
	
	/**
	 * Panels are added in order: the role first, then the qualifier list.
	 */
	public AssociationEndPropTabPane() {
		addPanel(rolePanel);
		addPanel(qualifierPanel);
	}	
}
