/*
 * Hosts a DiagramPane as a child controller and binds it to one DiagramEditor at a time. It keeps
 * a rectangle overlay that tracks the diagram's visible area. setDiagram switches only while the
 * panel is active, moving the property listener and overlay from the old diagram to the new one.
 * Each property change on the bound diagram recomputes the overlay bounds and repaints. release
 * and dispose2 unbind the diagram; dispose2 also drops the pane, project and listener.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

public class DiagramViewPanel extends CompositeController {

    private Project project;

	/**
	 * プレゼンテーション<BR>。
	 */
	private DiagramPane presenter;
    
	private PropertyChangeListener propertyListener =
		new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {
			presenter.getDiagramPane().drawSelectionOverlay();
			updateOverlayBounds();
			presenter.getDiagramPane().drawSelectionOverlay();
			presenter.repaint();
		}
	};

	private boolean active = false;

	private DiagramEditor diagram = null;

	private RectFigure overlay = null;

    public DiagramViewPanel(Project project) {
        super();
        presenter = new DiagramPane();
        attach(presenter);
        this.project = project;
    }
    
	public DiagramCanvas getView() {
		return presenter.getDiagramPane();
	}
	
	public Camera getViewport() {
		return presenter.getViewport();
	}

	public FigureGroup getController() {
		return presenter.getCreationTool();
	}

	public DiagramEditor getDiagram() {
		return diagram;
	}
	
	public void release() {
		presenter.clearCreationTool();
		presenter.detachDiagram();
		if (diagram != null) {
			diagram.removePropertyChangeListener(propertyListener);
			diagram = null;
		}
	}
	
	public void detach2() {
		presenter.updateView();
	}
	
	public void setDiagram( DiagramEditor newDiagram ) {
		// A null diagram, the same diagram, or an inactive panel makes this a no-op, so
		// setActive(true) must come first.
		if( newDiagram == null || newDiagram == diagram || 
				!isActive() ) {
			return;
		}
		if ( diagram != null ) {
			removeOverlay();
			diagram.removePropertyChangeListener( propertyListener );
		}
		diagram = newDiagram;
		presenter.setDiagram( diagram );
		diagram.addPropertyChangeListener( propertyListener );
		// The overlay is built only after diagram is assigned, because its bounds are read from
		// that diagram's canvas and camera.
		createOverlay();
		presenter.getCreationTool().getFirstFigure().addContent(overlay);
		detach2();
	}

	private void createOverlay() {
		overlay = new RectFigure();
		updateOverlayBounds();
		overlay.setLayer( 4 );
		overlay.setDepth( 3 );
	}

	private void removeOverlay() {
		presenter.getCreationTool().getFirstFigure().removeContent(overlay);
	}
    
    /**
     * Once presenter is nulled here, methods that reach through it can no longer be called.
     */
    public void dispose2() {
        super.dispose2();
        setActive(false);
        removeAllChildren();
        detach();
        clearListeners();
        project = null;
        presenter = null;
        propertyListener = null;
        diagram = null;
    }
	
	public void updateUI() {
	    SwingUtilities.updateComponentTreeUI(getComponent());
	}

	public boolean isActive() {
		return active;
	}

	public void setActive( boolean newVal ) {
		active = newVal;
	}

	private void updateOverlayBounds() {
		DiagramCanvas view = diagram.getCanvas();
		Camera camera = diagram.getCamera();
		double ox = camera.getOriginX();
		double oy = camera.getOriginY();
		double sx = camera.getOffsetX();
		double sy = camera.getOffsetY();
		double wx = view.getWidth();
		double wy = view.getHeight();
		// Example: origin (100, 50), offset (20, 10), scale 2 and a view of 800 by 600 give bounds
		// (90, 45, 400, 300).
		double zoom = camera.getScale();
		overlay.setBounds(
			ox - sx / zoom, oy - sy / zoom, wx / zoom, wy / zoom);
	}

    
    public RectFigure getOverlay() {
        return overlay;
    }
}
