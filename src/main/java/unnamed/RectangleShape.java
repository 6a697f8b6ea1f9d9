package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/**
 * Ellipse figure (oval or circle) inscribed in its bounds, despite its name: the use-case oval,
 * the state circles and the round icon parts. Its position is kept both in bounds and in the
 * node position, as RectFigure keeps it.
 */
public class RectangleShape extends AbstractShape {
    /**
     * The position is held both here and in the inherited x and y, and every setter below updates
     * both.
     */
    public Rectangle2d bounds;
    private Ellipse2D.Double ellipse = new Ellipse2D.Double();
    private Pnt2d[] corners;

    public RectangleShape() {
        this(0.0, 0.0, 0.0, 0.0);
    }

    /** An ellipse is drawn filled and outlined in black until its figure sets other styles. */
    public RectangleShape(double x, double y, double w, double h) {
        super.setPosition(x, y);
        bounds = new Rectangle2d(x, y, w, h);
        setOutlineColorIndex(2);
        setFilled(true);
    }

    /**
     * Moves the ellipse and keeps its size.
     */
    public void setLocation(double x, double y) {
        bounds.setRect(x, y, getWidth(), getHeight());
        super.setPosition(x, y);
    }

    /**
     * Moves the ellipse, as setLocation does.
     */
    public void setPosition(double x, double y) {
        // Overriding this sends callers of setPosition on this shape through setLocation, so
        // bounds follows the move.
        setLocation(x, y);
    }

    public void setBounds(double x, double y, double w, double h) {
        bounds.setRect(x, y, w, h);
        super.setPosition(x, y);
    }

    public void setWidth(double w) {
        // Only the size changes; x and y stay as they were.
        bounds.width = w;
        refreshDefaultChildren();
    }

    public void setHeight(double h) {
        bounds.height = h;
        refreshDefaultChildren();
    }

    public double getWidth() {
        return bounds.width;
    }

    public double getHeight() {
        return bounds.height;
    }

    public int getPartCount() {
        // getPart ignores its index, since there is always exactly one part.
        return 1;
    }

    /**
     * The one part is the ellipse inscribed in the current bounds.
     */
    public Shape getPart(int i) {
        // The same ellipse object is reset and returned on every call, so a caller must not keep
        // it across calls.
        ellipse.setFrame(bounds.x, bounds.y, bounds.width, bounds.height);
        return ellipse;
    }

    /**
     * The four corners of the bounds, where the handles go. The same points are reused and
     * overwritten on every call.
     */
    public Pnt2d[] getVertices() {
        if (corners == null) {
            corners = new Pnt2d[4];
            for (int i = 0; i < 4; i++) {
                corners[i] = new Pnt2d();
            }
        }
        double w = getWidth();
        double h = getHeight();
        // Corners come from the inherited x and y. Example: x=10, y=20, w=30, h=40 gives (10,20),
        // (10,60), (40,60), (40,20).
        corners[0].set(x, y);
        corners[1].set(x, y + h);
        corners[2].set(x + w, y + h);
        corners[3].set(x + w, y);
        return corners;
    }

    /**
     * The shadow copy carries position, size and line width only.
     */
    public AbstractShape createShape() {
        // The outline color and fill come from the constructor defaults; they are not copied from
        // this shape.
        RectangleShape copy = new RectangleShape(x, y, getWidth(), getHeight());
        copy.setLineWidth(lineWidth);
        return copy;
    }
}
