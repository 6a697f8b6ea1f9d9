package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.Point2D;

/**
 * A pair of doubles used as a displacement. Points (Pnt2d) are built on it, so a point can be
 * handed where a vector from the origin is expected.
 */
public class Vec2d extends Point2D.Double
{
    public static final long serialVersionUID = -2841542286361557263L;

    public Vec2d()
    {
        super();
    }

    public Vec2d(double x, double y)
    {
        super(x, y);
    }

    /**
     * This copies the values, so the two vectors stay independent.
     */
    public Vec2d(Vec2d v)
    {
        super(v.x, v.y);
    }

    /** The vector from the first point to the second. */
    public Vec2d(Vec2d from, Vec2d to)
    {
        // For example, from (1,2) to (4,6) gives (3,4).
        super(to.x - from.x, to.y - from.y);
    }

    public void set(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public void set(Vec2d v)
    {
        this.x = v.x;
        this.y = v.y;
    }

    public void add(Vec2d v)
    {
        this.x += v.x;
        this.y += v.y;
    }

    public void scale(double s)
    {
        this.x *= s;
        this.y *= s;
    }

    public double length()
    {
        // For example, (3,4) has a length of 5.
        return Math.sqrt(x * x + y * y);
    }

    /** Makes the length 1; a zero vector stays as it is. */
    public void normalize()
    {
        double len = length();
        // Only an exact zero is skipped. A very short vector is still divided.
        if (len != 0.0)
        {
            x /= len;
            y /= len;
        }
    }

    /** Sets this to the point at ratio t from a to b (t = 0 gives a, t = 1 gives b). */
    public void interpolate(Vec2d a, Vec2d b, double t)
    {
        // Values of t outside 0..1 extrapolate beyond a or b.
        this.x = a.x + (b.x - a.x) * t;
        this.y = a.y + (b.y - a.y) * t;
    }
}
