package unnamed;

// Class Name: AssociationEndPropTabPane

public class AssociationEndPropTabPane extends PropertyTabPane{
	/**
	 * Both panels are created with the pane and kept public, so callers can reach either one
	 * directly.
	 */
	public AssociationEndPropertyPanel rolePanel = new AssociationEndPropertyPanel();
	public QualifierTable qualifierPanel = new QualifierTable();
	
	/**
	 * Panels are added in order: the role first, then the qualifier list.
	 */
	public AssociationEndPropTabPane() {
		addPanel(rolePanel);
		addPanel(qualifierPanel);
	}	
}
