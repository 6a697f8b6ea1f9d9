package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.util.ListIterator;

/**
 * Figure of the plain-text diagram layout: it has bounds, can be moved by whole cells, and lists
 * the located labels (symbols at cell positions) that draw it.
 */
public abstract class Figure {

    public abstract Rectangle2d getBounds();

    public abstract void translate(int tx, int ty);

    /**
     * The LocatedLabels that draw this figure, one per cell symbol.
     */
    public abstract ListIterator getHandleIterator();
}
