package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.Line2D;

/**
 * A line segment between two points of the diagram plane.
 */
public class Line2d extends Line2D.Double
{
    public static final long serialVersionUID = 5406923421577452413L;

    /**
     * The line copies the coordinates, so moving p1 or p2 later does not move the line.
     */
    public Line2d(Pnt2d p1, Pnt2d p2)
    {
        super(p1, p2);
    }
}
