/*
 * Holds a relation's layout before applying it: anchor ratios on the source and target bounds plus
 * ordered bend points. Ratios are clamped to 0..1 and are either given directly or derived from a
 * point against a LabelNode, so the bounds must be set before the point-based setters. handle
 * writes ratios and points into a BinaryRelationPresentation and ignores other presentations.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;

import java.util.ArrayList;

public class RelationLayout extends RelationFigureBase {
    private LabelNode sourceBounds;
    private LabelNode targetBounds;
    private double sourceX;
    private double sourceY;
    private double targetX;
    private double targetY;
    private ArrayList points = new ArrayList();
    private int order;

    public RelationLayout() {
        // 0.5 on both axes anchors each end at the middle of its bounds until set otherwise.
        targetX = 0.5D;
        sourceX = 0.5D;
        targetY = 0.5D;
        sourceY = 0.5D;
    }

    public void addPoint(Pnt2d point) {
        points.add(point);
    }

    public void setSourceBounds(LabelNode bounds) {
        sourceBounds = bounds;
    }

    public void setTargetBounds(LabelNode bounds) {
        targetBounds = bounds;
    }

    public LabelNode getSourceBounds() {
        return sourceBounds;
    }

    public LabelNode getTargetBounds() {
        return targetBounds;
    }

    public void setSourceRatio(double x, double y) {
        // Out-of-range values are clamped, not rejected: setSourceRatio(-0.2, 1.5) stores 0 and 1.
        if (x < 0.0D)
            sourceX = 0.0D;
        else if (x > 1.0D)
            sourceX = 1.0D;
        else
            sourceX = x;

        if (y < 0.0D)
            sourceY = 0.0D;
        else if (y > 1.0D)
            sourceY = 1.0D;
        else
            sourceY = y;
    }

    public void setSourceRatioFromPoint(Pnt2d point) {
        // getX() and getY() of the bounds are used as width and height. For location (100,200),
        // width 50, height 20 and point (120,230): x gives (120-100)/50 = 0.4, and y is at or past
        // 220, so 1.0.
        Pnt2d location = sourceBounds.getLocation();
        double width = sourceBounds.getX();
        double height = sourceBounds.getY();

        // The boundary checks come first, so a zero width yields 0 or 1 and never divides by zero.
        if (point.x <= location.x)
            sourceX = 0.0D;
        else if (point.x >= location.x + width)
            sourceX = 1.0D;
        else
            sourceX = (point.x - location.x) / width;

        if (point.y <= location.y)
            sourceY = 0.0D;
        else if (point.y >= location.y + height)
            sourceY = 1.0D;
        else
            sourceY = (point.y - location.y) / height;
    }

    /**
     * Same mapping as the Pnt2d version, from separate coordinates.
     */
    public void setSourceRatioFromCoords(double x, double y) {
        Pnt2d location = sourceBounds.getLocation();
        double width = sourceBounds.getX();
        double height = sourceBounds.getY();

        if (x <= location.x)
            sourceX = 0.0D;
        else if (x >= location.x + width)
            sourceX = 1.0D;
        else
            sourceX = (x - location.x) / width;

        if (y <= location.y)
            sourceY = 0.0D;
        else if (y >= location.y + height)
            sourceY = 1.0D;
        else
            sourceY = (y - location.y) / height;
    }

    /**
     * Target counterpart of setSourceRatio, with the same clamping.
     */
    public void setTargetRatio(double x, double y) {
        if (x < 0.0D)
            targetX = 0.0D;
        else if (x > 1.0D)
            targetX = 1.0D;
        else
            targetX = x;

        if (y < 0.0D)
            targetY = 0.0D;
        else if (y > 1.0D)
            targetY = 1.0D;
        else
            targetY = y;
    }

    /**
     * Target counterpart of setSourceRatioFromPoint, measured against targetBounds.
     */
    public void setTargetRatioFromPoint(Pnt2d point) {
        Pnt2d location = targetBounds.getLocation();
        double width = targetBounds.getX();
        double height = targetBounds.getY();

        if (point.x <= location.x)
            targetX = 0.0D;
        else if (point.x >= location.x + width)
            targetX = 1.0D;
        else
            targetX = (point.x - location.x) / width;

        if (point.y <= location.y)
            targetY = 0.0D;
        else if (point.y >= location.y + height)
            targetY = 1.0D;
        else
            targetY = (point.y - location.y) / height;
    }

    public void setTargetRatioFromCoords(double x, double y) {
        Pnt2d location = targetBounds.getLocation();
        double width = targetBounds.getX();
        double height = targetBounds.getY();

        if (x <= location.x)
            targetX = 0.0D;
        else if (x >= location.x + width)
            targetX = 1.0D;
        else
            targetX = (x - location.x) / width;

        if (y <= location.y)
            targetY = 0.0D;
        else if (y >= location.y + height)
            targetY = 1.0D;
        else
            targetY = (y - location.y) / height;
    }

    public void handle(JomtPresentation present) {
        if (!(present instanceof BinaryRelationPresentation)) {
            return;
        }
        BinaryRelationPresentation relpres = (BinaryRelationPresentation) present;
        relpres.setSourceEnd(sourceX, sourceY);
        relpres.setTargetEnd(targetX, targetY);
        // Points are copied into an array in the order addPoint received them, which sets the bend
        // order on the relation.
        Pnt2d ap[] = new Pnt2d[points.size()];
        for (int i = 0; i < ap.length; i++)
            ap[i] = (Pnt2d) points.get(i);

        relpres.setPoints(ap);
    }

    /**
     * The order is only stored and returned; handle does not use it.
     */
    public void setOrder(int i) {
        order = i;
    }

    public int getOrder() {
        return order;
    }
}
