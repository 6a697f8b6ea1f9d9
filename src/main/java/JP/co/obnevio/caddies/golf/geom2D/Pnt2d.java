package JP.co.obnevio.caddies.golf.geom2D;

/**
 * A point of the diagram plane. The tuple arithmetic (set, add, interpolate) comes from Vec2d.
 */
public class Pnt2d extends Vec2d
{
    public static final long serialVersionUID = 3906281372571958734L;

    public Pnt2d()
    {
        super();
    }

    public Pnt2d(double x, double y)
    {
        super(x, y);
    }

    public Pnt2d(Pnt2d p)
    {
        super(p.x, p.y);
    }

    /** The direction from this point to p, in radians (atan2 of the difference). */
    public double angle(Pnt2d p)
    {
        // The result lies from -π to π, e.g. (0,0) to (0,1) gives π/2.
        return Math.atan2(p.y - y, p.x - x);
    }
}
