package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Point;
import java.util.ListIterator;

/**
 * Figure of the plain-text diagram layout: it sits at a cell location, has bounds, can be moved
 * by whole cells, and lists the located labels (symbols at cell positions) that draw it.
 */
public abstract class Figure {

    /**
     * Starts at 0,0 until setLocation replaces it.
     */
    protected Point location = new Point();

    public void setLocation(Point location) {
        // The Point is kept, not copied, so a later translate also moves the caller's Point.
        this.location = location;
    }

    public Point getLocation() {
        return location;
    }

    public abstract Rectangle2d getBounds();

    /**
     * Moves the figure by whole cells.
     */
    public void translate(int tx, int ty) {
        location.x += tx;
        location.y += ty;
    }

    /**
     * The LocatedLabels that draw this figure, one per cell symbol.
     */
    public abstract ListIterator getHandleIterator();
}
