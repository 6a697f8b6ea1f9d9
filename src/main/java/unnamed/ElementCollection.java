/*
 * Abstract figure described by a start point, an end point and a list of intermediate points, plus
 * a selection flag. getBounds and translate work on the start point and that list. The end point
 * is only stored and returned.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ElementCollection extends Figure {

    protected List points = new ArrayList();
    protected Point startPoint;
    protected Point endPoint;

    private boolean selected = false;

    public void setPoints( List points ) {
        // Stores the given list itself, so later changes to it by the caller show up in bounds and
        // translation.
        this.points = points;
    }

    public void setStartPoint( Point newStartPoint ) {
        startPoint = newStartPoint;
    }

    public Point getStartPoint() {
        return startPoint;
    }

    public void setEndPoint( Point newEndPoint ) {
        endPoint = newEndPoint;
    }

    public Point getEndPoint() {
        return endPoint;
    }

    public void setSelected( boolean newVal ) {
        selected = newVal;
    }

    public boolean isSelected() {
        return selected;
    }
    
    public Rectangle2d getBounds() {
        Rectangle2d bounds = new Rectangle2d();
        // Starts as a 1-by-1 rectangle at the start point and grows to take in each listed point.
        // The end point is not included unless it also appears in the list.
        bounds.setRect( startPoint.x, startPoint.y, 1.0, 1.0 );
        bounds.add( startPoint.x, startPoint.y );
        for( int i = 0; i < points.size(); i++ ) {
            Point p = (Point) points.get( i );
            bounds.add( p.x, p.y );
        }
        return bounds;
    }

    /**
     * Moves only the listed points, not the start or end point. It changes the Point objects in
     * place, so any other holder of them sees the move.
     */
    public void translate( int tx, int ty ) {
        for( Iterator i = points.iterator(); i.hasNext(); ) {
            Point p = (Point) i.next();
            p.x += tx;
            p.y += ty;
        }
    }
}
