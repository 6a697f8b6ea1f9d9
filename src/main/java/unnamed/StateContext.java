package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;

public class StateContext extends FigureGroup {
	protected DiagramViewInfo viewInfo;
	protected PresentationManager diagram;
	
	/**
	 * The camera figure holds the listener elements.
	 */
	private DiagramElement camera = new DiagramElement();	

	public StateContext() {
		super();
	}
		
	public StateContext(DiagramViewInfo viewInf, PresentationManager diag) {
		this.viewInfo = viewInf;
		this.diagram = diag;
		// The diagram and camera become child figures before the camera is set from the view info,
		// so viewInf must not be null.
		addFigure(diagram);
		addFigure(camera);
		setDecorator(viewInfo.getCamera());
	}
	
	public DiagramViewInfo getViewInfo() {
		return viewInfo;
	}
	
	public PresentationManager getDiagram() {
		return diagram;
	}	
		
	public void addListener(DiagramElement element) {
		camera.addContent(element);
	}

	public void removeListener(DiagramElement element) {
		camera.removeContent(element);
	}

	public void clearListeners() {
		camera.clearContents();
	}

	/**
	 * Removes the feedback figures the modes added, both those added as figures of this group
	 * and the listener elements, and keeps the diagram and camera figures.
	 */
	public void clearFigures() {
		removeAllFigures();
		// the constructor with a view info adds these two, the empty one neither
		if (diagram != null) {
			addFigure(diagram);
			addFigure(camera);
		}
		clearListeners();
	}
			
	public void setVisible3(boolean b) {
		diagram.setLocked(b);
	}	
}
