/*
 * A dialog bound to one diagram view panel. On window closing it runs the base closing handling,
 * tells the current project that a diagram window closed, and drops its panel reference.
 */
package unnamed;

import java.awt.event.WindowEvent;

/**
 * Class DiagramWindowAdapter.
 */
public class DiagramWindowAdapter extends BaseDialog {
	
	/** 
	 * Field diagram.
	 */
	public DiagramViewPanel diagram;
	
	/**
	 * Constructor DiagramWindowAdapter.
	 */
	public DiagramWindowAdapter(DiagramViewPanel diagram) {
		super(diagram);
		this.diagram = diagram;
	}

	/**
	 * Method getDiagram.
	 * @return DiagramViewPanel
	 */
	public DiagramViewPanel getDiagram() {
		return diagram;
	}

	/*
	 * @see java.awt.event.WindowListener#windowClosing(WindowEvent)
	 */
	public void windowClosing(WindowEvent e) {
		super.windowClosing(e);
		
		AppContext.currentProject.diagramWindowClosed();
		
		diagram = null;
	}
}
