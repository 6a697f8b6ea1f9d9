/*
 * Moves every alignable shape horizontally so that its right edge, x plus width, meets the largest
 * right edge among them.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.util.Iterator;

public class AlignRightCommand
    extends AlignCommand {

    ////////////////////////////////////////////////////////////////////////////

    protected void alignAll() {
        double x = getMaxRight();
        for (Iterator it = getRectPresentations().iterator(); it.hasNext();) {
            RectPresentation rectPresentation = (RectPresentation) it.next();
            Pnt2d location = rectPresentation.getLocation();
            // Subtracting the width gives the new left edge: for a largest right edge of 60, a
            // shape at x 30 with width 20 moves by 60 - 20 - 30 = 10 to x 40.
            double diffX = x - rectPresentation.getWidth() - location.x;
            rectPresentation.move(new Vec2d(diffX, 0));

            afterMove(rectPresentation);
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    protected double getMaxRight() {
        // Starting at negative infinity lets any right edge, even a negative one, replace it.
        double maxRight = Double.NEGATIVE_INFINITY;
        for (Iterator it = getRectPresentations().iterator(); it.hasNext();) {
            RectPresentation rectPresentation = (RectPresentation) it.next();
            double right = rectPresentation.getLocation().x +
                           rectPresentation.getWidth();
            if (right > maxRight) {
                maxRight = right;
            }
        }
        return maxRight;
    }

    ////////////////////////////////////////////////////////////////////////////

}
