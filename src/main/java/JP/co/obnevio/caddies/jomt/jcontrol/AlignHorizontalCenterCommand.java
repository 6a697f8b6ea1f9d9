/*
 * Moves each alignable shape up or down so that its vertical center matches the vertical center of
 * the leftmost shape, keeping every x unchanged.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.util.Iterator;

public class AlignHorizontalCenterCommand
    extends AlignCommand {

    ////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the vertical center of the leftmost presentation.
     */
    protected double getReferenceCenterY() {
        double minX = Double.MAX_VALUE;
        double minY = 0.0;
        double height = 0.0;

        for (Iterator it = getRectPresentations().iterator(); it.hasNext();) {
            RectPresentation rectPresentation = (RectPresentation) it.next();
            Pnt2d location = rectPresentation.getLocation();
            double x = location.getX();
            // Strict less-than keeps the first shape found when several share the smallest x, and
            // its top y and height are taken from that same shape.
            if (x < minX) {
                minX = x;
                height = rectPresentation.getHeight();
                minY = location.getY();
            }
        }

        return minY + (height / 2d);
    }

    ////////////////////////////////////////////////////////////////////////////

    public void alignAll() {
        double y = getReferenceCenterY();
        for (Iterator it = getRectPresentations().iterator(); it.hasNext();) {
            RectPresentation rectPresentation = (RectPresentation) it.next();
            Pnt2d location = rectPresentation.getLocation();
            // Puts the shape's center on y: for a reference center of 30, a shape at y 100 with
            // height 20 moves by 30 - 10 - 100 = -80 to y 20.
            double diffY =
                y - (rectPresentation.getHeight() / 2d) - location.y;
            rectPresentation.move(new Vec2d(0d, diffY));

            afterMove(rectPresentation);
        }
    }

    ////////////////////////////////////////////////////////////////////////////

}
