/*
 * Draws a three-part figure inside a RectPresentation's bounds: a filled rectangle over the right
 * two thirds, a vertical bar near the left and a horizontal bar joining them at half height. Style
 * setters pass each value to all three figures, and resetLineStyle recomputes every position from
 * the presentation's current location and size.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.awt.Color;

public class BoundaryIcon
    extends IconBase
{

    /**
     * When true, 15 units come off the presentation height before layout; only setFilled sets it.
     */
    private boolean hasHeader = false;

    /**
     * By position, leftSegment is the rectangle, middleSegment the vertical bar and rightSegment
     * the horizontal bar.
     */
    private RectangleShape leftSegment;
    private PolylineFigure middleSegment;
    private PolylineFigure rightSegment;

    private RectPresentation presentation;

    public BoundaryIcon(RectPresentation pre)
    {
        presentation = pre;

        leftSegment = new RectangleShape();
        leftSegment.setFillEnabled(true);
        addFigure(leftSegment, true);
        // Each figure is registered as a StateListener through a cast, so its type must implement
        // that interface or the cast fails at run time.
        addStateListener((StateListener) leftSegment);

        middleSegment = new PolylineFigure();
        addFigure(middleSegment, true);
        addStateListener((StateListener) middleSegment);

        rightSegment = new PolylineFigure();
        appendFigure(rightSegment);
        addStateListener((StateListener) rightSegment);

        // These go through the overrides below, so all three figures receive them; only setFlags
        // also reaches the base class.
        setFontSize(1);
        setLineStyle(7);
        setFlags(2);
    }

    public void setFlags(int status)
    {
        leftSegment.setFlags(status);
        middleSegment.setFlags(status);
        rightSegment.setFlags(status);

        super.setFlags(status);
    }

    public void setLineStyle(int style)
    {
        leftSegment.setLineStyle(style);
        middleSegment.setLineStyle(style);
        rightSegment.setLineStyle(style);
    }

    public void setLineWidth(int width)
    {
        leftSegment.setLineWidth(width);
        middleSegment.setLineWidth(width);
        rightSegment.setLineWidth(width);
    }

    public void setFontSize(int s)
    {
        leftSegment.setFontSize(s);
        middleSegment.setFontSize(s);
        rightSegment.setFontSize(s);
    }

    public void setSortKey(int k)
    {
        super.setSortKey(k);

        leftSegment.setSortKey(k);
        middleSegment.setSortKey(k);
        rightSegment.setSortKey(k);
    }

    /**
     * Despite its name, this lays out all three figures; each step reads only the presentation, so
     * their order does not matter.
     */
    public void resetLineStyle()
    {
        layoutDividerOne();

        layoutLeftBar();
        layoutMiddleBar();
    }

    public void setFillColor(Color c)
    {
        leftSegment.setFillColor(c);
    }

    public void setFilled(boolean b)
    {
        hasHeader = b;
    }

    /**************** private methods  ****************
     */
    private double getPresentationWidth()
    {
        return (presentation.getWidth());
    }

    private double getContentHeight()
    {
        double	h = presentation.getHeight();
        if (hasHeader)
            h = h - 15.0;
        return (h);
    }

    private void layoutDividerOne()
    {
        // rectangle covers the right two thirds of the width
        Pnt2d	left = presentation.getLocation();
        double	w = getPresentationWidth();
        double	h = getContentHeight();

        // Example: width 240 and height 100 with hasHeader set give h 85, so the rectangle starts
        // at x+80 and is 160 wide and 85 high.
        leftSegment.setLocation((left.x + w/3.0), left.y);
        leftSegment.setWidth(w * 2/3.0);
        leftSegment.setHeight(h);
    }

    private void layoutLeftBar()
    {
        // Vertical bar lies at 1/8 of presentation width.
        Pnt2d	left = presentation.getLocation();
        double	w = getPresentationWidth();
        double	h = getContentHeight();

        Pnt2d[] p = new Pnt2d[2];
        p[0] = new Pnt2d(left.x + w/8.0, left.y + h/5.0);
        p[1] = new Pnt2d(left.x + w/8.0, left.y + 4*h/5.0);

        middleSegment.resetPoints(p);
    }

    private void layoutMiddleBar()
    {
        // Horizontal bar at half height, from the vertical bar to the rectangle.
        Pnt2d	left = presentation.getLocation();
        double	w = getPresentationWidth();
        double	h = getContentHeight();

        Pnt2d[] p = new Pnt2d[2];
        // It ends at x+w/3, the rectangle's left edge; with the example numbers it runs from x+30
        // to x+80 at y+42.5.
        p[0] = new Pnt2d(left.x + w/8.0, left.y + h/2.0);
        p[1] = new Pnt2d(left.x + w/3.0, left.y + h/2.0);

        rightSegment.resetPoints(p);
    }
}
