/*
 * Zooms the diagram to a region drawn with the right mouse button. A press stores the model-space
 * anchor and the visible area's model size, and adds a selection rectangle. Each drag resizes that
 * rectangle from the anchor toward the pointer, keeping the visible area's aspect ratio. On
 * release, if the drag produced a non-empty rectangle, the camera origin moves to the rectangle's
 * corner and the scale changes so that its width fills the view.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.Camera;
import unnamed.DiagramCanvas;
import unnamed.DiagramEditor;
import unnamed.DiagramViewPanel;
import unnamed.RectFigure;

public class MapResizeMode extends MapMode {
    /**
     * Model coordinates of the press; the rectangle's corner nearest the anchor stays fixed here
     * while the pointer moves the opposite corner.
     */
    private Pnt2d anchor = new Pnt2d();
    private RectFigure resizeSelection;
    /**
     * Visible area size in model units, captured at press and used both for the aspect ratio and
     * for the final zoom.
     */
    private double startWidth;
    private double startHeight;
    /**
     * Set by the first right drag, so a press and release without any movement removes the
     * rectangle without zooming.
     */
    private boolean resized;

    public MapResizeMode(DiagramViewPanel view) {
        super(view);
    }

    public void mousePressed(MouseEvent event) {
        if (!SwingUtilities.isRightMouseButton(event) || view.getDiagram() == null) {
            return;
        }
        anchor.x = scale.screenToModelX(event.getX());
        anchor.y = scale.screenToModelY(event.getY());
        resizeSelection = new RectFigure();
        resizeSelection.setMargin(4);
        resizeSelection.setLineWidth(4);
        view.getController().addFigure(resizeSelection);
        DiagramCanvas canvas = view.getDiagram().getCanvas();
        Camera camera = view.getDiagram().getCamera();
        // Canvas pixels divided by scale give model units: an 800 by 600 canvas at scale 2 shows
        // 400 by 300.
        startWidth = canvas.getWidth() / camera.getScale();
        startHeight = canvas.getHeight() / camera.getScale();
        resized = false;
        event.consume();
    }

    public void mouseReleased(MouseEvent event) {
        if (!SwingUtilities.isRightMouseButton(event) || view.getDiagram() == null || resizeSelection == null) {
            return;
        }
        if (!resized || resizeSelection.getWidth() == 0) {
            view.getController().removeFigure(resizeSelection);
            event.consume();
            return;
        }
        DiagramEditor diagram = view.getDiagram();
        double oldScale = diagram.getCamera().getScale();
        diagram.getCamera().setOrigin(resizeSelection.getX(), resizeSelection.getY());
        // The new scale makes the selection's width span the whole view: with old scale 2, start
        // width 400 and selection width 100, the scale becomes 2*400/100 = 8, and 800 pixels then
        // show 100 units.
        diagram.setZoomScale(oldScale * startWidth / resizeSelection.getWidth(), false);
        diagram.repaintCanvas();
        view.getController().removeFigure(resizeSelection);
        event.consume();
    }

    public void mouseDragged(MouseEvent event) {
        if (!SwingUtilities.isRightMouseButton(event) || view.getDiagram() == null) {
            return;
        }
        resized = true;
        // keep the selection at the aspect ratio of the visible area
        double width = Math.abs(scale.screenToModelX(event.getX()) - anchor.x);
        // Height follows width, so only horizontal movement sets the size: with a 400 by 300
        // visible area, a 40 unit wide drag gives a 30 unit tall rectangle.
        double height = width * startHeight / startWidth;
        // The four branches place the rectangle in whichever quadrant of the anchor the pointer
        // lies, keeping width and height positive. A pointer exactly level with the anchor on an
        // axis takes that axis's negative-side branch.
        if (scale.screenToModelX(event.getX()) - anchor.x > 0) {
            if (scale.screenToModelY(event.getY()) - anchor.y > 0) {
                resizeSelection.setBounds(anchor.x, anchor.y, width, height);
            } else {
                resizeSelection.setBounds(anchor.x, anchor.y - height, width, height);
            }
        } else {
            if (scale.screenToModelY(event.getY()) - anchor.y > 0) {
                resizeSelection.setBounds(anchor.x - width, anchor.y, width, height);
            } else {
                resizeSelection.setBounds(anchor.x - width, anchor.y - height, width, height);
            }
        }
        // Both calls repaint the canvas and push it to the screen during the drag, so the
        // rectangle follows the pointer.
        viewport.paintDirect();
        viewport.redrawOnScreen();
        event.consume();
    }
}
