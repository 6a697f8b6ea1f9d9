/*
 * Moves every alignable shape vertically so that its top y equals the smallest top y among them,
 * keeping each shape's x.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.util.Iterator;

public class AlignTopCommand
    extends AlignCommand {

    ////////////////////////////////////////////////////////////////////////////

    protected void alignAll() {
        double y = getMinY();

        for (Iterator it = getRectPresentations().iterator(); it.hasNext();) {
            RectPresentation rectPresentation = (RectPresentation) it.next();
            Pnt2d location = rectPresentation.getLocation();
            // For shapes at y 70 and 25 the minimum is 25, so the first moves by -45 and the
            // second by 0.
            double diffY = y - location.y;
            rectPresentation.move(new Vec2d(0, diffY));

            afterMove(rectPresentation);
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    protected double getMinY() {
        // Starting at Double.MAX_VALUE lets the first shape's y replace it; the scan keeps the
        // smallest y.
        double y = Double.MAX_VALUE;
        for (Iterator it = getRectPresentations().iterator(); it.hasNext();) {
            RectPresentation rectPresentation = (RectPresentation) it.next();
            Pnt2d location = rectPresentation.getLocation();
            if (location.y < y) {
                y = location.y;
            }
        }
        return y;
    }

    ////////////////////////////////////////////////////////////////////////////

}
