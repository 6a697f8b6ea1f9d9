/*
 * Pans the diagram's camera while the left mouse button is dragged. A press records the start
 * point and adds a highlight rectangle copied from the view overlay's first part. Each drag then
 * moves the camera by the pointer's movement since the previous event, converted to model units.
 * Release removes the highlight and clears the drag state. Every handler ignores other buttons and
 * does nothing while the view has no diagram.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.DiagramViewPanel;
import unnamed.RectFigure;

public class MapMoveMode extends MapMode {
    protected Point pressPoint;
    /**
     * Pointer position of the previous press or drag; deltas are taken from it rather than from
     * pressPoint, so each drag applies only the latest step.
     */
    protected Point lastPoint;
    protected RectFigure dragSelection;

    public MapMoveMode(DiagramViewPanel view) {
        super(view);
    }

    public void mousePressed(MouseEvent event) {
        if (!SwingUtilities.isLeftMouseButton(event) || view.getDiagram() == null) {
            return;
        }
        pressPoint = new Point(event.getX(), event.getY());
        RectFigure overlay = view.getOverlay();
        // The highlight copies the overlay's first part as a Rectangle2d, so the overlay figure
        // must hold one at index 0.
        dragSelection = new RectFigure((Rectangle2d) overlay.getPart(0));
        dragSelection.setMargin(4);
        dragSelection.setLineWidth(4);
        view.getController().addFigure(dragSelection);
        lastPoint = pressPoint;
        event.consume();
    }

    public void mouseReleased(MouseEvent event) {
        if (!SwingUtilities.isLeftMouseButton(event) || view.getDiagram() == null) {
            return;
        }
        endDrag();
        event.consume();
    }

    /**
     * The figure is removed before the reference is cleared, since removal needs the same figure
     * that was added on press.
     */
    private void endDrag() {
        view.getController().removeFigure(dragSelection);
        dragSelection = null;
        pressPoint = null;
        lastPoint = null;
    }

    public void mouseDragged(MouseEvent event) {
        if (!SwingUtilities.isLeftMouseButton(event) || view.getDiagram() == null) {
            return;
        }
        Point currentPoint = new Point(event.getX(), event.getY());
        // This relies on lastPoint having been set by a left press on a view that had a diagram.
        moveBy(computeDelta(lastPoint, currentPoint));
        lastPoint = currentPoint;
        event.consume();
    }

    protected void moveBy(Vec2d delta) {
        view.getDiagram().moveCamera(delta);
        view.getDiagram().repaintCanvas();
    }

    // converts a screen movement into model units at the current scale
    private Vec2d computeDelta(Point in, Point out) {
        // Dividing by the scale makes a given screen drag move fewer model units when zoomed in:
        // at scale 2, a 10 pixel drag to the right moves the camera by 5.
        return new Vec2d((out.x - in.x) / scale.getScale(), (out.y - in.y) / scale.getScale());
    }

}
