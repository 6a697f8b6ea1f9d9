/*
 * Zooms and scrolls the active diagram editor so that all presentations of its diagram fit the
 * visible canvas, centred, without going past actual size. The zoom is set first, and the camera
 * offset is then worked out from the scale that zoom produced.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.List;

import unnamed.Command;
import unnamed.BoundsHelper;
import unnamed.DiagramEditor;
import unnamed.AppContext;
import unnamed.ErrorHandler;

public class FitWindowCommand extends Command {
    public FitWindowCommand() {
        super();
    }

    /**
     * Fits the diagram to the window.
     **/
    public void perform() {
        try {
            DiagramEditor de = AppContext.application.getDiagramEditor();
            if (de == null) {
                return;
            }

            Rectangle visibleRect = de.getCanvas().getVisibleRect();
            double canvasWidth = visibleRect.getWidth() * 0.98d;
            double canvasHeight = visibleRect.getHeight() * 0.98d;

            List presentations = de.getDiagram2().getPresentations();
            Rectangle2D pbound = presentationBounds(presentations);
            // Missing or empty bounds means there is nothing to fit; returning here also avoids
            // dividing by zero below.
            if (pbound == null || pbound.isEmpty()) {
                return;
            }

            // yZoom is the width ratio and xZoom the height ratio, and only their minimum is used.
            // For example, 980x784 of space and 1960x392 of content give 0.5 and 2.0, so the zoom
            // is 0.5.
            double yZoom = canvasWidth / pbound.getWidth();
            double xZoom = canvasHeight / pbound.getHeight();

            // Never enlarge beyond the actual size
            double actualZoom = xZoom > 1.0d && yZoom > 1.0d ?
                    1.0d : Math.min(xZoom, yZoom);
            de.setZoomScale(actualZoom, true);

            double camX = de.getCamera().getOriginX();
            double camY = de.getCamera().getOriginY();
            double camZ = de.getCamera().getScale();

            // These are read after setZoomScale, so camZ is the new scale. dx and dy are the
            // leftover screen space, and subtracting half of each centres the content.
            double dx = visibleRect.getWidth() - (pbound.getWidth() * camZ);
            double dy = visibleRect.getHeight() - (pbound.getHeight() * camZ);

            double x = pbound.getX() - camX - (dx / 2.0d);
            double y = pbound.getY() - camY - (dy / 2.0d);

            Vec2d newCameraPosLT = new Vec2d(x, y);
            de.moveCamera(newCameraPosLT);
            de.repaintCanvas();
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
    }

    protected Rectangle2D presentationBounds(List presentations) {
        return BoundsHelper.getBoundsUnion(presentations);
    }
}
