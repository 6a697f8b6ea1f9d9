package unnamed;

// Class Name: ModelDiagramSet

public class ModelDiagramSet extends PropertyTabPane{
	public AttributeDialogPanel model = new AttributeDialogPanel();
	public AttributeListPanel diagramSet = new AttributeListPanel();
	
	/**
	 * Panels are added in order: model first, then the diagram set.
	 */
	public ModelDiagramSet() {
		addPanel(model);
		addPanel(diagramSet);
	}	
}
