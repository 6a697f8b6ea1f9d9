package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Line2d;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.awt.Shape;

/**
 * Polyline ending in an open arrow head: the line of a transition. The head is two strokes of
 * length headSize at the last point, spread headWidth to each side; the tip may stand tipOffset
 * back from the last point, short of the target's outline.
 */
public class ArrowFigure extends PolylineFigure {

    private int headSize = 7;
    private int tipOffset = 0;
    private int headWidth = 3;
    /** the part that takes the focus when the arrow is selected */
    private int activeTarget = 0;
    /**
     * Both strokes start as points at the origin and stay that way until a head is computed.
     */
    private Line2d[] head = new Line2d[] { new Line2d(new Pnt2d(), new Pnt2d()), new Line2d(new Pnt2d(), new Pnt2d()) };

    public ArrowFigure() {
        super();
    }

    public void setActiveTarget(int target) {
        activeTarget = target;
    }

    /**
     * Length of the head strokes.
     */
    public void setHeight(int size) {
        headSize = size;
        // Each head setter recomputes at once, so the strokes follow without a new setPoints.
        updateHead();
    }

    /**
     * Distance from the last point back to the tip.
     */
    public void setOffsetX(int offset) {
        tipOffset = offset;
        updateHead();
    }

    /**
     * Spread of the head to each side of the line.
     */
    public void setOffsetY(int offset) {
        headWidth = offset;
        updateHead();
    }

    /**
     * 0 draws a solid line (control flow), 1 a dashed one (object flow).
     */
    public void applyLineWidth(int kind) {
        setDashStyle(kind == 1 ? 2 : 0);
    }

    public void setPoints(Pnt2d[] pnts) {
        super.setPoints(pnts);
        // The head is rebuilt on every point change so it stays on the last segment.
        updateHead();
    }

    /**
     * The line segments, then the two head strokes.
     */
    public int getPartCount() {
        return super.getPartCount() + (points.length > 1 ? 2 : 0);
    }

    public Shape getPart(int index) {
        int n = super.getPartCount();
        if (index < n) {
            return super.getPart(index);
        }
        // Indexes n and n+1 give head[0] and head[1].
        return head[index - n];
    }

    // Places the head strokes along the last segment; a zero-length segment gives no head.
    private void updateHead() {
        if (points == null || points.length < 2 || head == null) {
            return;
        }
        Pnt2d from = points[points.length - 2];
        Pnt2d to = points[points.length - 1];
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        double len = Math.sqrt(dx * dx + dy * dy);
        // A zero-length last segment keeps the strokes from the previous update.
        if (len == 0.0) {
            return;
        }
        double ux = dx / len;
        double uy = dy / len;
        // Last segment (0,0) to (10,0) with defaults: tip (10,0), base (3,0), strokes ending at
        // (3,3) and (3,-3).
        double tipX = to.x - ux * tipOffset;
        double tipY = to.y - uy * tipOffset;
        double baseX = tipX - ux * headSize;
        double baseY = tipY - uy * headSize;
        // The normal (-uy, ux) spreads the two strokes to either side.
        head[0] = new Line2d(new Pnt2d(tipX, tipY), new Pnt2d(baseX - uy * headWidth, baseY + ux * headWidth));
        head[1] = new Line2d(new Pnt2d(tipX, tipY), new Pnt2d(baseX + uy * headWidth, baseY - ux * headWidth));
    }
}
