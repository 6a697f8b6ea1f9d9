/*
 * Moves every alignable shape horizontally so that its left edge matches the smallest left x among
 * them; for shapes at x 40 and 15, both end at x 15.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.util.Iterator;

public class AlignLeftCommand
    extends AlignCommand {

    ////////////////////////////////////////////////////////////////////////////

    protected void alignAll() {
        double x = getMinX();
        for (Iterator it = getRectPresentations().iterator(); it.hasNext();) {
            RectPresentation rectPresentation = (RectPresentation) it.next();

            // The vertical position is kept, and the shape already at the minimum moves by 0.
            double diffX = x - rectPresentation.getLocation().x;
            rectPresentation.move(new Vec2d(diffX, 0));

            afterMove(rectPresentation);
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    private double getMinX() {
        // Starting at Double.MAX_VALUE lets the first shape's x replace it.
        double x = Double.MAX_VALUE;
        for (Iterator it = getRectPresentations().iterator(); it.hasNext();) {
            RectPresentation rectPresentation = (RectPresentation) it.next();
            Pnt2d location = rectPresentation.getLocation();
            if (location.x < x) {
                x = location.x;
            }
        }
        return x;
    }

    ////////////////////////////////////////////////////////////////////////////

}
