/*
 * Spreads the alignable shapes so that the vertical gaps between neighbours are equal, keeping the
 * topmost shape fixed. getAverageGap derives the common gap and sortedByY orders the shapes top to
 * bottom. alignAll then places each shape one gap below the bottom edge of its already placed
 * upper neighbour, moving only in y.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.util.Iterator;
import java.util.List;

public class AlignVerticalEvenCommand
    extends AlignCommand {

    ////////////////////////////////////////////////////////////////////////////

    public void alignAll() {
        double space = getAverageGap();

        // sort
        List list = sortedByY();

        RectPresentation prevRectpresentation =
            (RectPresentation) list.get(0);
        // Index 0, the topmost shape, stays put; each later shape is placed from its predecessor's
        // new position, so the sorted order is required.
        for (int i = 1; i < list.size(); ++i) {
            RectPresentation rectPresentation = (RectPresentation) list.get(i);
            Pnt2d location = rectPresentation.getLocation();
            double diffY = (prevRectpresentation.getLocation().y +
                            prevRectpresentation.getHeight() + space) -
                           location.y;
            rectPresentation.move(new Vec2d(0d, diffY));
            prevRectpresentation = rectPresentation;

            afterMove(rectPresentation);
        }

        // The unmoved first shape still gets its afterMove call, after the loop.
        afterMove((RectPresentation) list.get(0));
    }

    ////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the vertical gap that spreads the presentations evenly
     * between the topmost and the bottommost one.
     */
    public double getAverageGap() {
        // With fewer than two shapes there is no gap to share, and returning here avoids dividing
        // by n - 1.
        if (countTargets() < 2) {
            return 0d;
        }

        int n = 0;
        double minY = Double.POSITIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        double maxHeight = 0;
        double totalHeight = 0d;
        for (Iterator it = getRectPresentations().iterator(); it.hasNext();) {
            RectPresentation rectPresentation = (RectPresentation) it.next();
            ++n;
            Pnt2d location = rectPresentation.getLocation();
            if (location.y < minY) {
                minY = location.y;
            }
            if (location.y > maxY) {
                maxY = location.y;
                maxHeight = rectPresentation.getHeight();
            }
            totalHeight += rectPresentation.getHeight();
        }
        // The free space between the top edge of the highest shape and the bottom edge of the
        // lowest is shared by n - 1 gaps: for y 0, 50, 200 with heights 10, 30, 20 the gap is (200
        // - 0 + 20 - 60) / 2 = 80, giving new y 0, 90 and 200.
        return (maxY - minY + maxHeight - totalHeight) / (n - 1);
    }

    ////////////////////////////////////////////////////////////////////////////

    public List sortedByY() {
        List rectPresList = getRectPresentations();
        int n = rectPresList.size();

        Pnt2d minPoint = null;
        // Sorts the fresh copy in place by y, smallest first: any later shape with a smaller y is
        // swapped into position i.
        for (int i = 0; i < n - 1; i++) {
            RectPresentation rectPresentation =
                (RectPresentation) rectPresList.get(i);
            Pnt2d min = rectPresentation.getLocation();
            minPoint = min;
            for (int j = i + 1; j < n; j++) {
                rectPresentation = (RectPresentation) rectPresList.get(j);
                Pnt2d pt = rectPresentation.getLocation();
                if (pt.y < min.y) {
                    minPoint = pt;
                    RectPresentation presentation =
                        (RectPresentation) rectPresList.get(i);
                    rectPresList.set(i, rectPresList.get(j));
                    rectPresList.set(j, presentation);
                    min = minPoint;
                }
            }
        }
        return rectPresList;
    }

    ////////////////////////////////////////////////////////////////////////////

}
