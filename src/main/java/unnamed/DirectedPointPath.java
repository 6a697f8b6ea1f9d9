package unnamed;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Orthogonal path of the plain-text layout, grown from both ends at once: points are added after
 * the start and before the end until the two ends line up. Directions are the side codes of
 * TokenReader: 1 up (smaller y), 2 down, 4 left (smaller x), 8 right.
 */
public class DirectedPointPath {

    /** points from the start on, in path order */
    private List startPoints = new ArrayList();
    /** points from the end back, in reverse path order */
    private List endPoints = new ArrayList();
    private int startDirection;
    private int endDirection;

    public DirectedPointPath(Point start, Point end, int startDirection, int endDirection) {
        startPoints.add(start);
        endPoints.add(end);
        this.startDirection = startDirection;
        this.endDirection = endDirection;
    }

    /**
     * The point the start side has reached.
     */
    public Point getStartPoint() {
        // Never empty, because the constructor puts the first point into each list.
        return (Point) startPoints.get(startPoints.size() - 1);
    }

    /**
     * The point the end side has reached.
     */
    public Point getEndPoint() {
        return (Point) endPoints.get(endPoints.size() - 1);
    }

    public void addStartPoint(Point p) {
        startPoints.add(p);
    }

    public void addEndPoint(Point p) {
        endPoints.add(p);
    }

    public int getStartDirection() {
        return startDirection;
    }

    public void setStartDirection(int direction) {
        startDirection = direction;
    }

    public int getEndDirection() {
        return endDirection;
    }

    public void setEndDirection(int direction) {
        endDirection = direction;
    }

    /**
     * The direction the start side turns to: across its current direction, towards the end.
     */
    public int getStartTurn() {
        // For example, heading 2 (down) at (0,0) with the end at (5,10) turns to 8 (right), since
        // 5 is greater than 0.
        return turnTowards(startDirection, getStartPoint(), getEndPoint());
    }

    /**
     * The direction the end side turns to: across its current direction, towards the start.
     */
    public int getEndTurn() {
        return turnTowards(endDirection, getEndPoint(), getStartPoint());
    }

    /**
     * The whole path from start to end.
     */
    public List getPoints() {
        List points = new ArrayList(startPoints);
        // End points are stored in reverse, so they are appended from the last one back.
        for (int i = endPoints.size() - 1; i >= 0; i--) {
            points.add(endPoints.get(i));
        }
        return points;
    }

    // A vertical direction turns left or right, a horizontal one up or down.
    private static int turnTowards(int direction, Point from, Point to) {
        if (direction == 1 || direction == 2) {
            // Equal coordinates turn right here and down below.
            return to.x < from.x ? 4 : 8;
        }
        return to.y < from.y ? 1 : 2;
    }
}
