/*
 * Moves each alignable shape left or right so that its horizontal center matches the horizontal
 * center of the topmost shape, keeping every y unchanged.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.util.Iterator;

public class AlignVerticalCenterCommand
    extends AlignCommand {

    ////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the horizontal center of the topmost presentation.
     */
    protected double getReferenceCenterX() {
        double minY = Double.MAX_VALUE;
        double minX = 0d;
        double width = 0d;
        for (Iterator it = getRectPresentations().iterator(); it.hasNext();) {
            RectPresentation rectPresentation = (RectPresentation) it.next();
            Pnt2d location = rectPresentation.getLocation();
            double y  = location.getY();
            // Strict less-than keeps the first shape found when several share the smallest y, and
            // its left x and width come from that same shape.
            if (y < minY) {
                minY = y;
                width = rectPresentation.getWidth();
                minX = location.getX();
            }
        }

        return minX + (width / 2d);
    }

    ////////////////////////////////////////////////////////////////////////////

    public void alignAll() {
        double x = getReferenceCenterX();
        for (Iterator it = getRectPresentations().iterator(); it.hasNext();) {
            RectPresentation rectPresentation = (RectPresentation) it.next();
            Pnt2d location = rectPresentation.getLocation();
            // Puts the shape's center on x: for a reference center of 50, a shape at x 200 with
            // width 40 moves by 50 - 20 - 200 = -170 to x 30.
            double diffX =
                x - (rectPresentation.getWidth() / 2d) - location.x;
            rectPresentation.move(new Vec2d(diffX, 0d));

            afterMove(rectPresentation);
        }
    }

    ////////////////////////////////////////////////////////////////////////////

}
