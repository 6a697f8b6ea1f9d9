package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.Hashtable;
import java.util.Observable;

import unnamed.UIUtil;

/**
 * Presentation of a relation drawn as a path between two presentations. The source is kept at
 * server slot 0 and the target at slot 1. Each end is stored as a ratio of its end's rectangle
 * (0.5, 0.5 is the centre), the bend points in between as absolute points.
 * allPoints is end + bend points + end; outerPoints is the same path cut at the end outlines.
 */
public class BinaryRelationPresentation extends JomtPresentation {

    public static final long serialVersionUID = 1432978014380921376L;

    /** Distance of the name label above the middle of the path. */
    public static final double nameOffset = 10.0;

    /**
     * Holds the bend points only and is never null. setPoints and restoreState fill it with
     * copies, so the caller's array is not shared.
     */
    protected Pnt2d[] points = new Pnt2d[0];

    /**
     * Rebuilt by updateAllPoints. restoreState and clone set it to null, and the getters rebuild
     * it before returning it.
     */
    protected Pnt2d[] allPoints = null;

    protected Pnt2d[] outerPoints = null;

    /**
     * These are ratios inside the end's rectangle. For example, 0.5, 0.5 on a 100 x 40 box at (0,
     * 0) gives the point (50, 20).
     */
    protected double sourceEndX = 0.5;
    protected double sourceEndY = 0.5;
    protected double targetEndX = 0.5;
    protected double targetEndY = 0.5;

    protected boolean rightAngleConstraint = false;

    protected LabelPresentation namePresentation = null;

    protected LabelPresentation stereotypePresentation = null;

    //////////////////////////////////////////////////////////////
    // ends

    public void setSourcePresentation(UPresentation p) {
        // updatePoints runs even when the same presentation is set again, so the path is always
        // recomputed.
        setServerAt(p, 0);
        updatePoints();
    }

    public UPresentation getSourcePresentation() {
        return getServer(0);
    }

    public void setTargetPresentation(UPresentation p) {
        setServerAt(p, 1);
        updatePoints();
    }

    public UPresentation getTargetPresentation() {
        return getServer(1);
    }

    /**
     * Puts p at the given server slot. The old server is unlinked unless it still holds another
     * slot (a relation from an element to itself).
     */
    protected void setServerAt(UPresentation p, int seq) {
        UPresentation old = getServer(seq);
        if (old == p) {
            return;
        }
        setChanged();
        if (old != null) {
            // The slot is cleared first so that contains can tell whether old still holds the
            // other slot.
            servers.set(seq, null);
            if (!servers.contains(old)) {
                // removeServer takes out the first occurrence, so it is handed one at the end
                // to unlink the old server as client and observer
                servers.add(old);
                removeServer(old);
            }
        }
        addServer(p, seq);
    }

    /**
     * Only a changed end recomputes the path; GeneralizationPresentation sets its end from
     * inside updatePoints.
     */
    public void setSourceEnd(double x, double y) {
        // Double.compare counts NaN as equal to NaN and tells 0.0 from -0.0. So setting NaN twice
        // does not recompute, while switching between 0.0 and -0.0 does.
        if (Double.compare(sourceEndX, x) != 0 || Double.compare(sourceEndY, y) != 0) {
            setChanged();
            sourceEndX = x;
            sourceEndY = y;
            updatePoints();
        }
    }

    public void setTargetEnd(double x, double y) {
        if (Double.compare(targetEndX, x) != 0 || Double.compare(targetEndY, y) != 0) {
            setChanged();
            targetEndX = x;
            targetEndY = y;
            updatePoints();
        }
    }

    public double getSourceEndX() {
        return sourceEndX;
    }

    public double getSourceEndY() {
        return sourceEndY;
    }

    public double getTargetEndX() {
        return targetEndX;
    }

    public double getTargetEndY() {
        return targetEndY;
    }

    public Rectangle2d getSourceRect() {
        return getEndRect(getSourcePresentation());
    }

    public Rectangle2d getTargetRect() {
        return getEndRect(getTargetPresentation());
    }

    /**
     * A rectangle end gives its moved rectangle, a path end the point in its middle.
     */
    protected Rectangle2d getEndRect(UPresentation end) {
        if (end instanceof RectPresentation) {
            return ((RectPresentation) end).getRect();
        }
        if (end instanceof BinaryRelationPresentation) {
            // A relation that ends on another relation is anchored at that path's middle point, as
            // a zero-sized rectangle.
            Pnt2d m = ((BinaryRelationPresentation) end).getMiddlePnt();
            if (m != null) {
                return new Rectangle2d(m.x, m.y, 0, 0);
            }
        }
        if (end instanceof JomtPresentation) {
            return ((JomtPresentation) end).getBoundsRect();
        }
        // No end yet: the path starts at its own location.
        return new Rectangle2d(location.x, location.y, 0, 0);
    }

    public Pnt2d getSourceEndPnt() {
        return getEndPnt(getSourceRect(), sourceEndX, sourceEndY);
    }

    public Pnt2d getTargetEndPnt() {
        return getEndPnt(getTargetRect(), targetEndX, targetEndY);
    }

    /**
     * For example, r = (10, 20, 0, 30) with rx 0.25 and ry 0.5 gives (10, 35). The zero width
     * keeps x at r.x.
     */
    private Pnt2d getEndPnt(Rectangle2d r, double rx, double ry) {
        // A zero-sized end has no inside, so the ratio is not applied.
        double x = r.width == 0 ? r.x : r.x + r.width * rx;
        double y = r.height == 0 ? r.y : r.y + r.height * ry;
        return new Pnt2d(x, y);
    }

    //////////////////////////////////////////////////////////////
    // points

    public Pnt2d[] getPoints() {
        return points;
    }

    public void setPoints(Pnt2d[] newPoints) {
        setChanged();
        if (newPoints == null) {
            newPoints = new Pnt2d[0];
        }
        // Each point is copied, so later changes to the caller's points leave this path alone.
        points = new Pnt2d[newPoints.length];
        for (int i = 0; i < newPoints.length; i++) {
            points[i] = new Pnt2d(newPoints[i]);
        }
        updatePoints();
    }

    /**
     * Computed anew on each call, so the path follows ends that moved since the last update.
     */
    public Pnt2d[] getAllPoints() {
        updateAllPoints();
        return allPoints;
    }

    public Pnt2d[] getOuterPoints() {
        updateOuterPoints();
        return outerPoints;
    }

    public boolean isRightAngleConstraint() {
        return rightAngleConstraint;
    }

    public void setRightAngleConstraint(boolean rightAngle) {
        if (rightAngleConstraint != rightAngle) {
            setChanged();
            rightAngleConstraint = rightAngle;
            updatePoints();
        }
    }

    /**
     * Recomputes the path from the ends and the bend points, then places the labels.
     */
    protected void updatePoints() {
        // The order matters. End ratios are settled before the path is built, and the path before
        // the labels, because the labels sit on its middle point. The name label goes before the
        // stereotype label, which is placed from the name label's height.
        setChanged();
        updateEndPoints();
        updateAllPoints();
        updateOuterPoints();
        updateNamePresentation();
        updateStereotypePresentation();
    }

    /**
     * An end on a zero-sized presentation (a path) sits on its middle point. A missing end keeps
     * the ratio set for it.
     */
    protected void updateEndPoints() {
        Rectangle2d s = getSourceRect();
        if (getSourcePresentation() != null && s.width == 0 && s.height == 0) {
            sourceEndX = 0.5;
            sourceEndY = 0.5;
        }
        Rectangle2d t = getTargetRect();
        if (getTargetPresentation() != null && t.width == 0 && t.height == 0) {
            targetEndX = 0.5;
            targetEndY = 0.5;
        }
    }

    protected void updateAllPoints() {
        // The array has the bend points plus 2. With no bend points, the path is the straight
        // segment from the source end to the target end.
        Pnt2d[] all = new Pnt2d[points.length + 2];
        all[0] = getSourceEndPnt();
        for (int i = 0; i < points.length; i++) {
            all[i + 1] = new Pnt2d(points[i]);
        }
        all[all.length - 1] = getTargetEndPnt();
        allPoints = all;
    }

    /**
     * The path cut where it leaves the source outline and enters the target outline. Where it
     * cannot be cut (an end outside its rectangle, overlapping ends) the whole path is kept.
     */
    protected void updateOuterPoints() {
        updateAllPoints();
        // A null result leaves a copy of the uncut path, so outerPoints is never null after this
        // method.
        outerPoints = UIUtil.clipPolyline(getSourceRect(), getTargetRect(), allPoints);
        if (outerPoints == null) {
            outerPoints = new Pnt2d[allPoints.length];
            for (int i = 0; i < allPoints.length; i++) {
                outerPoints[i] = new Pnt2d(allPoints[i]);
            }
        }
    }

    /**
     * The point halfway along the drawn path.
     */
    public Pnt2d getMiddlePnt() {
        Pnt2d[] p = getOuterPoints();
        if (p == null) {
            p = getAllPoints();
        }
        if (p == null || p.length == 0) {
            return null;
        }
        // For example, with points (0,0), (30,0), (30,40) the total is 70 and half is 35. The
        // first segment (30) is too short, which leaves 5, and 5/40 along the second segment gives
        // (30, 5).
        double total = 0;
        for (int i = 1; i < p.length; i++) {
            total += p[i - 1].distance(p[i]);
        }
        double half = total / 2;
        for (int i = 1; i < p.length; i++) {
            double len = p[i - 1].distance(p[i]);
            // Zero-length segments are skipped, so half / len never divides by zero.
            if (len > 0 && half <= len) {
                Pnt2d m = new Pnt2d();
                m.interpolate(p[i - 1], p[i], half / len);
                return m;
            }
            half -= len;
        }
        // This is reached when there is a single point or every segment has zero length, as when
        // both ends meet at one point.
        return new Pnt2d(p[0]);
    }

    //////////////////////////////////////////////////////////////
    // labels

    public LabelPresentation getNamePresentation() {
        // The label is made on the first request and placed at once. Until then, the update
        // methods leave it out.
        if (namePresentation == null) {
            setChanged();
            setNamePresentation(new LabelPresentation());
            updateNamePresentation();
        }
        return namePresentation;
    }

    public void setNamePresentation(LabelPresentation p) {
        setChanged();
        // The old label is detached so it no longer names this presentation as its composite
        // parent.
        if (namePresentation != null) {
            namePresentation.setCompositeParent(null);
        }
        namePresentation = p;
        if (namePresentation != null) {
            namePresentation.setCompositeParent(this);
        }
    }

    public LabelPresentation getStereotypePresentation() {
        if (stereotypePresentation == null) {
            setChanged();
            setStereotypePresentation(new LabelPresentation());
            updateStereotypePresentation();
        }
        return stereotypePresentation;
    }

    public void setStereotypePresentation(LabelPresentation p) {
        setChanged();
        if (stereotypePresentation != null) {
            stereotypePresentation.setCompositeParent(null);
        }
        stereotypePresentation = p;
        if (stereotypePresentation != null) {
            stereotypePresentation.setCompositeParent(this);
        }
    }

    /**
     * Default centre of the name label: above the middle of the path.
     */
    protected Pnt2d getDefaultNamePnt() {
        Pnt2d m = getMiddlePnt();
        if (m == null) {
            return null;
        }
        // getMiddlePnt always returns a new point, so shifting it does not move anything on the
        // path.
        m.y = m.y - nameOffset;
        return m;
    }

    /**
     * The name label shows the model's name, centred on the default name point.
     */
    public void updateNamePresentation() {
        if (namePresentation == null) {
            return;
        }
        setChanged();
        // Without a model, or with a null name, the label gets empty text rather than null.
        String name = model == null ? null : getName();
        namePresentation.setLabel(name == null ? "" : name);
        namePresentation.resize();
        Pnt2d pos = getDefaultNamePnt();
        if (pos != null) {
            // This centres the label on the name point. For example, a 60 x 14 label on (100, 40)
            // gets its corner at (70, 33).
            pos.setLocation(pos.x - namePresentation.getWidth() / 2,
                            pos.y - namePresentation.getHeight() / 2);
            namePresentation.setLocation(pos);
        }
    }

    /**
     * The stereotype label shows the model's stereotype, right above the name label.
     */
    public void updateStereotypePresentation() {
        if (stereotypePresentation == null) {
            return;
        }
        setChanged();
        stereotypePresentation.setLabel(model == null ? "" : getStereotypeString());
        stereotypePresentation.resize();
        Pnt2d pos = getDefaultNamePnt();
        if (pos != null) {
            double nameHeight = namePresentation == null ? 0 : namePresentation.getHeight();
            // Both labels start from the same name point, so the stereotype label's far edge meets
            // the near edge of the name label.
            pos.setLocation(pos.x - stereotypePresentation.getWidth() / 2,
                            pos.y - nameHeight / 2 - stereotypePresentation.getHeight());
            stereotypePresentation.setLocation(pos);
        }
    }

    //////////////////////////////////////////////////////////////
    // moving, bounds, updates

    /**
     * Moves the bend points; the ends follow their presentations.
     */
    public void move(Vec2d vec) {
        // Only the bend points are shifted here. updatePoints then rebuilds the ends from their
        // presentations and moves the labels onto the new path.
        super.move(vec);
        for (int i = 0; i < points.length; i++) {
            points[i].add(vec);
        }
        updatePoints();
    }

    public Rectangle2d getBoundsRect() {
        Pnt2d[] p = getOuterPoints();
        if (p == null) {
            p = getAllPoints();
        }
        Rectangle2d rect = new Rectangle2d();
        if (p == null || p.length == 0) {
            return super.getBoundsRect();
        }
        // Starting from a zero-sized rectangle at the first point keeps the origin out of the
        // bounds.
        rect.setRect(p[0].x, p[0].y, 0, 0);
        for (int i = 1; i < p.length; i++) {
            rect.add(p[i]);
        }
        return rect;
    }

    /**
     * A moved or resized end changes the path.
     */
    public void update(Observable o, Object spec) {
        // The path is rebuilt before super.update runs, so the state it passes on already holds
        // the new points.
        updatePoints();
        super.update(o, spec);
    }

    public void storeState(Hashtable h) {
        // Copies are stored, so later moves of the bend points do not alter the saved state.
        Pnt2d[] copy = new Pnt2d[points.length];
        for (int i = 0; i < points.length; i++) {
            copy[i] = new Pnt2d(points[i]);
        }
        h.put("points", copy);
        h.put("sourceEndX", new Double(sourceEndX));
        h.put("sourceEndY", new Double(sourceEndY));
        h.put("targetEndX", new Double(targetEndX));
        h.put("targetEndY", new Double(targetEndY));
        h.put("rightAngleConstraint", Boolean.valueOf(rightAngleConstraint));
        if (namePresentation != null) {
            // Labels are stored as clones, for the same reason.
            h.put("namePresentation", namePresentation.clone());
        }
        if (stereotypePresentation != null) {
            h.put("stereotypePresentation", stereotypePresentation.clone());
        }
        super.storeState(h);
    }

    public void restoreState(Hashtable h) {
        setChanged();
        Object o;
        // A key missing from the table leaves its field unchanged.
        if ((o = h.get("points")) != null) {
            Pnt2d[] saved = (Pnt2d[]) o;
            points = new Pnt2d[saved.length];
            for (int i = 0; i < saved.length; i++) {
                points[i] = new Pnt2d(saved[i]);
            }
        }
        if ((o = h.get("sourceEndX")) != null) sourceEndX = ((Double) o).doubleValue();
        if ((o = h.get("sourceEndY")) != null) sourceEndY = ((Double) o).doubleValue();
        if ((o = h.get("targetEndX")) != null) targetEndX = ((Double) o).doubleValue();
        if ((o = h.get("targetEndY")) != null) targetEndY = ((Double) o).doubleValue();
        if ((o = h.get("rightAngleConstraint")) != null) {
            rightAngleConstraint = ((Boolean) o).booleanValue();
        }
        if ((o = h.get("namePresentation")) != null) {
            // The stored label object itself becomes the label and is reattached to this
            // presentation as parent.
            namePresentation = (LabelPresentation) o;
            namePresentation.setCompositeParent(this);
        }
        if ((o = h.get("stereotypePresentation")) != null) {
            stereotypePresentation = (LabelPresentation) o;
            stereotypePresentation.setCompositeParent(this);
        }
        super.restoreState(h);
        // The cached paths are dropped. getAllPoints and getOuterPoints rebuild them from the
        // restored ends and bend points.
        allPoints = null;
        outerPoints = null;
    }

    /**
     * The clone owns its own points and labels.
     */
    public Object clone() {
        BinaryRelationPresentation that = (BinaryRelationPresentation) super.clone();
        // The bend points are copied, so moving the clone leaves this path unchanged.
        that.points = new Pnt2d[points.length];
        for (int i = 0; i < points.length; i++) {
            that.points[i] = new Pnt2d(points[i]);
        }
        that.allPoints = null;
        that.outerPoints = null;
        if (namePresentation != null) {
            // The field is cleared first so that setNamePresentation on the clone cannot detach a
            // label this presentation still uses.
            that.namePresentation = null;
            that.setNamePresentation((LabelPresentation) namePresentation.clone());
        }
        if (stereotypePresentation != null) {
            // Cleared first for the same reason as the name label.
            that.stereotypePresentation = null;
            that.setStereotypePresentation((LabelPresentation) stereotypePresentation.clone());
        }
        return that;
    }
}
