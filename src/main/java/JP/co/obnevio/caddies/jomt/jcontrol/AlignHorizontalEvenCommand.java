/*
 * Spreads the alignable shapes so that the horizontal gaps between neighbours are equal, keeping
 * the leftmost shape fixed. getAverageGap works out the common gap from the current extent and
 * widths, and sortedByX orders the shapes left to right. alignAll then places each shape one gap
 * after the right edge of its already placed left neighbour, moving only in x.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.util.Iterator;
import java.util.List;

public class AlignHorizontalEvenCommand
    extends AlignCommand {

    ////////////////////////////////////////////////////////////////////////////

    public void alignAll() {
        double space = getAverageGap();

        List list = sortedByX();
        RectPresentation prevRectpresentation =
            (RectPresentation) list.get(0);
        // Index 0, the leftmost shape, is never moved; each later shape is placed from the
        // previous one's new position, so the sorted order is required.
        for (int i = 1; i < list.size(); ++i) {
            RectPresentation rectPresentation = (RectPresentation) list.get(i);
            Pnt2d location = rectPresentation.getLocation();
            double diffX = (prevRectpresentation.getLocation().x +
                            prevRectpresentation.getWidth() + space) -
                           location.x;
            rectPresentation.move(new Vec2d(diffX, 0d));
            prevRectpresentation = rectPresentation;

            afterMove(rectPresentation);
        }

        // The first shape was skipped by the loop, so it gets its afterMove call here, after all
        // the others.
        afterMove((RectPresentation) list.get(0));
    }

    ////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the horizontal gap that spreads the presentations evenly
     * between the leftmost and the rightmost one.
     */
    private double getAverageGap() {
        if (countTargets() < 2) {
            return 0d;
        }

        int n = 0;
        double minX = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double maxWidth = 0;
        double totalWidth = 0d;
        for (Iterator it = getRectPresentations().iterator(); it.hasNext();) {
            RectPresentation rectPresentation = (RectPresentation) it.next();
            ++n;
            Pnt2d location = rectPresentation.getLocation();
            if (location.x < minX) {
                minX = location.x;
            }
            if (location.x > maxX) {
                maxX = location.x;
                maxWidth = rectPresentation.getWidth();
            }
            totalWidth += rectPresentation.getWidth();
        }
        // The free space between the leftmost left edge and the rightmost right edge is shared by
        // n - 1 gaps: for x 0, 30, 100 with widths 10, 10, 20 the gap is (100 - 0 + 20 - 40) / 2 =
        // 40, giving new x 0, 50 and 100.
        return (maxX - minX + maxWidth - totalWidth) / (n - 1);
    }

    ////////////////////////////////////////////////////////////////////////////

    public List sortedByX() {
        List rectPresList = getRectPresentations();
        int n = rectPresList.size();

        Pnt2d minPoint = null;
        // Sorts the fresh copy in place by x, smallest first, by swapping any later shape with a
        // smaller x into position i.
        for (int i = 0; i < n - 1; ++i) {
            RectPresentation rectPresentation =
                (RectPresentation) rectPresList.get(i);
            Pnt2d min = rectPresentation.getLocation();
            minPoint = min;
            for (int j = i + 1; j < n; ++j) {
                rectPresentation = (RectPresentation) rectPresList.get(j);
                Pnt2d pt = rectPresentation.getLocation();
                if (pt.x < min.x) {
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
