/*
 * Implements the diagram's default pointer mode. A left press records an anchor in model
 * coordinates and adds a rubber-band polygon. Each drag moves the band's other three corners and
 * sets the dragging flag. On release, figures are found either inside the dragged rectangle or in
 * small probes around the click. They are selected, a Depth command is fired with their
 * presentations, and reset removes the band and repaints. A double click opens the property view
 * of a presentation under the cursor. Press, drag and release share anchorPoint, lastClickPoint,
 * dragging and the reused rectangle hitRect2.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.AbstractTextNode;
import unnamed.DiagramElement;
import unnamed.FigureBase;
import unnamed.Logger;
import unnamed.ModelElement2;
import unnamed.PolygonFigure;
import unnamed.PresentationNode;
import unnamed.PresentationWrapper;
import unnamed.RunnableActionEvent;

public class DefaultSelectionMode extends DiagramMode {

    /**
     * The band is added to stateContext on each press and removed in reset.
     */
    private PolygonFigure selectionFigure;

    private Pnt2d anchorPoint;

    /**
     * Holds the press position in screen pixels. It is set on press or click release and cleared
     * by reset.
     */
    private Point lastClickPoint;

    private Pnt2d currentPoint;

    /**
     * Set by mouseDragged and cleared on press and reset. On release it decides between rectangle
     * selection and point selection.
     */
    private boolean dragging = false;

    /**
     * The corners are, in order, the anchor, (current.x, anchor.y), the current point and
     * (anchor.x, current.y), which traces the band as a closed rectangle.
     */
    private Pnt2d[] rectCorners;

    /**
     * Movement in screen pixels up to which buildRectangle treats a press and release as a click.
     * It then gives a 6 by 6 square.
     */
    private int clickTolerance = 6;

    /**
     * The union of the visible and highlight bits. It is used for click selection and rebuilt by
     * every constructor.
     */
    private static BitSet _defaultSelectableKinds;

    /**
     * Shared result object: both buildRectangle and the release probes overwrite and return this
     * same Rectangle.
     */
    private Rectangle hitRect2 = new Rectangle();

    public DefaultSelectionMode() {
        // The four corner points are allocated once and then changed in place on every drag.
        rectCorners = new Pnt2d[4];
        for (int i = 0; i < rectCorners.length; i++) {
            rectCorners[i] = new Pnt2d();
        }
        currentPoint = new Pnt2d();
        _defaultSelectableKinds = new BitSet();
        _defaultSelectableKinds.or(FigureBase.visibleBits);
        _defaultSelectableKinds.or(FigureBase.highlightBits);
    }

    public void mouseClicked(MouseEvent e) {
        // Single clicks do nothing here, because selection is handled in mouseReleased.
        if (e.getClickCount() >= 2) {
            openPropertyView(e);
        } else if (e.getModifiers() != MouseEvent.BUTTON1_MASK) {
            return;
        }
    }

    public void mousePressed(MouseEvent e) {
        dragging = false;
        // The right button is ignored here, as it is in drag and release.
        if (SwingUtilities.isRightMouseButton(e)) {
            return;
        }
        editor.hidePopupMenus();
        lastClickPoint = new Point(e.getX(), e.getY());
        AbstractTextNode textEdit = editor.getEditingElement();
        // Any text element still being edited is committed and closed before a new selection
        // starts.
        if (textEdit != null) {
            commitTextEdit(e, textEdit);
            textEdit.setEditing(false);
        }
        selectionFigure = new PolygonFigure();
        selectionFigure.setShapeType(3);
        stateContext.addFigure(selectionFigure);
        // The anchor is kept in model coordinates so that the band corners match the figures'
        // space.
        double x = selection.screenToModelX(e.getX());
        double y = selection.screenToModelY(e.getY());
        anchorPoint = new Pnt2d(x, y);
        rectCorners[0].set(anchorPoint);
    }

    public void mouseReleased(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            return;
        }
        int x = e.getX();
        int y = e.getY();
        List elements = null;
        Rectangle r = null;
        // After a drag, the search area is the rectangle from the press point to the release
        // point, in screen pixels.
        if (dragging && lastClickPoint != null) {
            r = buildRectangle(lastClickPoint.x, lastClickPoint.y, x, y);
            elements = diagramPane.findFiguresAt(r,
                    FigureBase.highlightBits, true);
        } else {
            // no drag: probe a small area around the release point
            lastClickPoint = new Point(x, y);
            r = hitRect2;
            r.setRect(x - 0.01, y - 0.01, 0.02, 0.02);
            elements = diagramPane.findFiguresAt(r,
                    FigureBase.highlightBits, true);
            if (elements != null && elements.size() <= 1) {
                if (elements != null && elements.size() <= 1) {
                    // With no hit in the tiny probe, the search widens to that tolerance square.
                    if (elements == null || elements.size() == 0) {
                        r = buildRectangle(lastClickPoint.x, lastClickPoint.y,
                                x, y);
                        elements = diagramPane.findFiguresAt(r,
                                FigureBase.highlightBits, true);
                    }
                } else {
                    r.setRect(x, y - 1.5, 0.02, 0.02);
                    elements = diagramPane.findFiguresAt(r,
                            FigureBase.highlightBits, true);
                }
            } else {
                // When the probe returns null or more than one figure, a probe 1.5 pixels lower
                // replaces it.
                r.setRect(x, y + 1.5, 0.02, 0.02);
                elements = diagramPane.findFiguresAt(r,
                        FigureBase.highlightBits, true);
            }
        }
        // Releasing on a text node that is already selected switches it into editing and ends the
        // gesture without changing the selection.
        if (elements != null && elements.size() != 0
                && ((DiagramElement) elements.get(0)).isSelected()
                && elements.get(0) instanceof AbstractTextNode) {
            AbstractTextNode textEdit = (AbstractTextNode) elements
                    .get(0);
            textEdit.setEditing(true);
            reset();
            return;
        }

        // updateAll runs only when Shift is not held.
        if (!e.isShiftDown()) {
            diagramPane.updateAll();
        }
        // A drag selects with the visible bits only. A click uses the combined visible and
        // highlight set and passes an extra true flag.
        if (dragging) {
            editor.selectInRectangle(r, FigureBase.visibleBits);
        } else {
            editor.selectInRectangle(r, _defaultSelectableKinds, true);
        }
        List items = diagramPane.collectSelection();
        List presentations = new ArrayList();
        // Selected elements whose user object is null are skipped, so the list holds only wrapped
        // presentations.
        for (int i = 0; i < items.size(); i++) {
            PresentationWrapper wrapper = (PresentationWrapper) (((DiagramElement) items
                    .get(i))).getUserObject();
            if (wrapper != null) {
                presentations.add(wrapper.getPresentation());
            }
        }

        // The Depth command is fired only when at least one presentation was collected.
        if (!presentations.isEmpty()) {
            DepthCommand cmd = new DepthCommand();
            cmd.setPresentations(presentations);
            cmd.setDiagram(editor.getDiagram2());
            fireActionEvent(new RunnableActionEvent(e.getSource(), e.getID(), "Depth",
                    cmd, e.getModifiers()));
        }

        AbstractTextNode textEdit = editor.getEditingElement();
        // The text element's focus flag is cleared, the pane takes focus, and then the flag is set
        // again.
        if (textEdit != null) {
            textEdit.setFocused(false);
            diagramPane.requestFocus();
            textEdit.setFocused(true);
        }
        diagramPane.requestFocus();
        reset();
    }

    /**
     * Clears the band, the click point and the drag flag, then repaints. anchorPoint and the
     * corners stay as they are until the next press overwrites them.
     */
    public void reset() {
        if (selectionFigure != null) {
            stateContext.removeFigure(selectionFigure);
        }
        lastClickPoint = null;
        dragging = false;
        diagramPane.clearCanvas();
        editor.repaintCanvas();
        diagramPane.repaint();
    }

    public void mouseDragged(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            return;
        }
        int x = e.getX();
        // Coordinates are clamped to the canvas, 0 through width minus 1. For example, x = -5
        // becomes 0, and x = width + 10 becomes width - 1.
        if (x < 0) {
            x = 0;
        } else if (x >= editor.getCanvas().getWidth()) {
            x = editor.getCanvas().getWidth() - 1;
        }

        int y = e.getY();
        if (y < 0) {
            y = 0;
        } else if (y >= editor.getCanvas().getHeight()) {
            y = editor.getCanvas().getHeight() - 1;
        }
        double diaX = selection.screenToModelX(x);
        double diaY = selection.screenToModelY(y);
        currentPoint.set(diaX, diaY);
        // This needs a preceding left press, which sets anchorPoint and selectionFigure. Corner 0
        // already holds the anchor.
        rectCorners[1].set(currentPoint.x, anchorPoint.y);
        rectCorners[2].set(currentPoint.x, currentPoint.y);
        rectCorners[3].set(anchorPoint.x, currentPoint.y);
        selectionFigure.setPoints(rectCorners);
        diagramPane.clearCanvas();
        editor.repaintCanvas();
        dragging = true;
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    /**
     * Any key release repaints the canvas and the pane.
     */
    public void keyReleased(KeyEvent e) {
        diagramPane.clearCanvas();
        editor.repaintCanvas();
        diagramPane.repaint();
    }

    /**
     * Turns two corners, in either order, into a rectangle with positive size. The coordinates are
     * truncated to int. For example, (10,10) to (4,30) gives deltas of -6 and 20, which yields
     * (4,10,6,20).
     */
    private Rectangle buildRectangle(double x1, double y1, double x2, double y2) {
        int deltaX = (int) (x2 - x1);
        int deltaY = (int) (y2 - y1);
        int posX1 = (int) x1;
        int posY1 = (int) y1;
        int posX2 = (int) x2;
        int posY2 = (int) y2;
        if (Math.abs(deltaX) <= clickTolerance
                && Math.abs(deltaY) <= clickTolerance) {
            hitRect2.setRect(posX1 - clickTolerance / 2,
                    posY1 - clickTolerance / 2, clickTolerance, clickTolerance);
            return hitRect2;
        }
        // A zero delta is raised to 1, so a straight horizontal drag from (0,0) to (20,0) gives
        // (0,0,20,1).
        if (deltaX == 0) {
            deltaX = 1;
        }
        if (deltaY == 0) {
            deltaY = 1;
        }
        if (deltaX > 0 && deltaY > 0) {
            hitRect2.setRect(posX1, posY1, deltaX, deltaY);
        } else if (deltaX > 0 && deltaY < 0) {
            hitRect2.setRect(posX1, posY2, deltaX, -deltaY);
        } else if (deltaX < 0 && deltaY > 0) {
            hitRect2.setRect(posX2, posY1, -deltaX, deltaY);
        } else if (deltaX < 0 && deltaY < 0) {
            hitRect2.setRect(posX2, posY2, -deltaX, -deltaY);
        } else {
            Logger.reportImpossibleAction();
        }
        return hitRect2;
    }

    public void openPropertyView(MouseEvent e) {
        // Only visible figures count. If none are found, nothing opens.
        List presentations = findPresentationsAt(e,
                FigureBase.visibleBits, false);
        if (presentations == null || presentations.size() < 1) {
            return;
        }
        // Among the hits, the one chosen by DiagramMode.findMinimumItem supplies the model element
        // that is shown.
        PresentationNode node = (PresentationNode) DiagramMode
                .findMinimumItem(presentations);
        ModelElement2 me = ((PresentationWrapper) node.getUserObject())
                .getPresentation().getModel();

        OpenPropertyViewCommand cmd = new OpenPropertyViewCommand();
        cmd.setElement(me);
        fireActionEvent(new RunnableActionEvent(e.getSource(), e.getID(),
                "OpenPropertyView", cmd, e.getModifiers()));
    }

}
