/*
 * Thin subclass of the java.awt RoundRectangle2D.Double shape; the four-argument constructor sets
 * both arc sizes to 0, which gives square corners.
 */
package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.RoundRectangle2D;

/**
 * A rectangle with rounded corners.
 */
public class RoundRectangle2d extends RoundRectangle2D.Double
{
    public static final long serialVersionUID = -1284917310512853466L;

    public RoundRectangle2d()
    {
        super();
    }

    public RoundRectangle2d(double x, double y, double w, double h)
    {
        super(x, y, w, h, 0.0, 0.0);
    }

    public RoundRectangle2d(double x, double y, double w, double h, double arcW, double arcH)
    {
        super(x, y, w, h, arcW, arcH);
    }
}
