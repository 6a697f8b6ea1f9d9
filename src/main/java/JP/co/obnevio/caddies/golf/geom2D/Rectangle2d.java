/*
 * Adds to the standard double-precision rectangle a fixed serial form and a segment clipping step
 * built on the inherited outcode test. writeObject and readObject exchange x, y, width and height
 * in that order.
 */
package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Rectangle2d extends Rectangle2D.Double implements Serializable
{
    public static final long serialVersionUID = 7643357189831458654L;

    public Rectangle2d()
    {
        super();
    }

    public Rectangle2d(double x, double y, double w, double h)
    {
        super(x, y, w, h);
    }

    /**
     * The stream holds four doubles in this order, and readObject reads them back in the same
     * order, so reordering one method without the other breaks reading.
     */
    private void writeObject( ObjectOutputStream out ) throws IOException
    {
        out.writeDouble( x );
        out.writeDouble( y );
        out.writeDouble( width );
        out.writeDouble( height );
    }

    private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException
    {
        x = in.readDouble();
        y = in.readDouble();
        width = in.readDouble();
        height = in.readDouble();
    }

    // Moves the first end point onto the rectangle's edges (outcode clipping) and returns it,
    // or null if both ends are inside or the segment misses the rectangle.
    public Pnt2d getCrossPointWithLine(double x1, double y1, double x2, double y2)
    {
        int outcode1, outcode, outcode2;
        outcode1 = outcode(x1, y1);
        outcode2 = outcode(x2, y2);
        if(outcode1 == 0 && outcode2 == 0)
        {
            return null;
        } else
        {
            // Each pass moves the point onto one violated edge line, testing left or right before
            // top or bottom. Points on an edge count as inside, so the loop ends on the border.
            // Example: with rectangle (0,0,10,10) and segment (-5,5) to (5,5), the code is
            // OUT_LEFT, d = 0, y1 stays 5 and x1 = 0, giving (0,5). If the first end starts
            // inside, it is returned as given.
            while((outcode = outcode(x1, y1)) != 0) 
            {
                if((outcode & outcode2) != 0)
                    return null;
                double d;
                if((outcode & (Rectangle2D.OUT_LEFT | Rectangle2D.OUT_RIGHT)) != 0)
                {
                    if((outcode & Rectangle2D.OUT_RIGHT) != 0)
                    {
                        d = getX() + getWidth();
                    } else
                    {
                        d = getX();
                    }
                    // x2 - x1 is nonzero here. With the point out left or right, an equal x2 would
                    // be out on the same side and would have returned null above; the same holds
                    // for y in the other branch.
                    y1 += ((d - x1) * (y2 - y1)) / (x2 - x1);
                    x1 = d;
                } else
                {
                    if((outcode & Rectangle2D.OUT_BOTTOM) != 0)
                    {
                        d = getY() + getHeight();
                    } else
                    {
                        d = getY();
                    }
                    x1 += ((d - y1) * (x2 - x1)) / (y2 - y1);
                    y1 = d;
                }
            }
            return new Pnt2d(x1, y1);
        }
    }
}
