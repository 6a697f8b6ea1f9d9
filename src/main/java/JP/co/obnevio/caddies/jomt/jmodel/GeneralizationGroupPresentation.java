package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Groups generalizations to one supertype drawn in the shared style: they leave the supertype
 * at one common source end, meet at the bundled point and branch to their subtypes from there.
 * The members hold the group at their server slot 3, so they are its clients.
 */
public class GeneralizationGroupPresentation extends JomtPresentation {

    public static final long serialVersionUID = -6128530943301862317L;

    /** Distance of the default bundled point below the supertype. */
    public static final double bundleOffset = 50.0;

    protected Pnt2d bundledPoint = null;

    /**
     * Fractions of the supertype's rectangle, where 0.5, 0.5 is its centre.
     */
    protected double sourceEndX = 0.5;

    protected double sourceEndY = 0.5;

    /**
     * Adds a generalization. All members must share one supertype.
     */
    public void add(GeneralizationPresentation g) throws PresentationException {
        if (g == null) {
            throw new PresentationException("no generalization");
        }
        // An empty group has no supertype yet, so its first member sets it.
        UPresentation sup = getSuperPresentation();
        if (sup != null && g.getSuperPresentation() != sup) {
            throw new PresentationException("the generalization has another supertype");
        }
        // A member added twice is ignored without marking the group changed.
        if (contains(g)) {
            return;
        }
        setChanged();
        // The member itself keeps the membership. Once it holds this group, it appears among the
        // clients.
        g.setSharedGroup(this);
    }

    public void remove(GeneralizationPresentation g) {
        if (contains(g)) {
            setChanged();
            g.unsetSharedGroup();
        }
    }

    public boolean contains(GeneralizationPresentation g) {
        return getClients().contains(g);
    }

    /**
     * The member generalizations, as a copy that may be changed while the group changes.
     */
    public List getElements() {
        List elements = new ArrayList();
        List clients = getClients();
        for (int i = 0; i < clients.size(); i++) {
            Object o = clients.get(i);
            if (o instanceof GeneralizationPresentation
                && ((GeneralizationPresentation) o).getSharedGroup() == this) {
                elements.add(o);
            }
        }
        return elements;
    }

    public List getSharedPresentations() {
        return getElements();
    }

    /**
     * The common supertype presentation, taken from the first member.
     */
    public UPresentation getSuperPresentation() {
        List elements = getElements();
        if (elements.isEmpty()) {
            return null;
        }
        return ((GeneralizationPresentation) elements.get(0)).getSuperPresentation();
    }

    protected Rectangle2d getSuperRect() {
        UPresentation sup = getSuperPresentation();
        if (sup instanceof RectPresentation) {
            return ((RectPresentation) sup).getRect();
        }
        if (sup instanceof JomtPresentation) {
            return ((JomtPresentation) sup).getBoundsRect();
        }
        // Without a rectangular supertype, a zero-size rectangle at the group's location is used.
        return new Rectangle2d(location.x, location.y, 0, 0);
    }

    /**
     * Until it is set, the bundled point lies centred below the supertype.
     */
    public Pnt2d getBundledPoint() {
        if (bundledPoint == null) {
            Rectangle2d r = getSuperRect();
            // Example: a supertype at (100, 40) sized 80 by 60 gives (140, 150). This is a fresh
            // point each call, so the default follows the supertype until a point is set.
            return new Pnt2d(r.x + r.width / 2, r.y + r.height + bundleOffset);
        }
        // Returns the stored point itself, not a copy.
        return bundledPoint;
    }

    public void setBundledPoint(Pnt2d p) {
        setChanged();
        bundledPoint = new Pnt2d(p);
        location.setLocation(p);
        updateElements();
    }

    /**
     * 0 when the branches run horizontally (the bundled point lies above or below the
     * supertype), 1 when they run vertically (it lies beside the supertype).
     */
    public int getBundledDirection() {
        Rectangle2d r = getSuperRect();
        Pnt2d b = getBundledPoint();
        // Both bounds count as above or below, so a point exactly level with the top or bottom
        // edge gives 0.
        if (b.y >= r.y + r.height || b.y <= r.y) {
            return 0;
        }
        return 1;
    }

    public void setSourceEnd(double x, double y) {
        setChanged();
        sourceEndX = x;
        sourceEndY = y;
        updateElements();
    }

    public double getSourceEndX() {
        return sourceEndX;
    }

    public double getSourceEndY() {
        return sourceEndY;
    }

    public Pnt2d getSourceEndPnt() {
        Rectangle2d r = getSuperRect();
        // Example: the rectangle above with 0.5, 0.5 gives (140, 70).
        return new Pnt2d(r.x + r.width * sourceEndX, r.y + r.height * sourceEndY);
    }

    /**
     * Lets every member recompute its route from the group.
     */
    protected void updateElements() {
        List elements = getElements();
        for (int i = 0; i < elements.size(); i++) {
            ((GeneralizationPresentation) elements.get(i)).updatePoints();
        }
    }

    public void move(Vec2d vec) {
        setChanged();
        // Fixes the default point first, so after a move the bundled point no longer follows the
        // supertype.
        bundledPoint = getBundledPoint();
        bundledPoint.add(vec);
        // Once set, the location always equals the bundled point.
        location.setLocation(bundledPoint);
        updateElements();
    }

    /**
     * The line from the common source end to the bundled point.
     */
    public Rectangle2d getBoundsRect() {
        Pnt2d s = getSourceEndPnt();
        Rectangle2d r = new Rectangle2d(s.x, s.y, 0, 0);
        r.add(getBundledPoint());
        return r;
    }

    public void storeState(Hashtable h) {
        // There is no key while the point is unset. restoreState then clears the point, so the
        // default applies again.
        if (bundledPoint != null) {
            h.put("bundledPoint", new Pnt2d(bundledPoint));
        }
        h.put("sourceEndX", new Double(sourceEndX));
        h.put("sourceEndY", new Double(sourceEndY));
        super.storeState(h);
    }

    public void restoreState(Hashtable h) {
        setChanged();
        Object o;
        if ((o = h.get("bundledPoint")) != null) {
            bundledPoint = new Pnt2d((Pnt2d) o);
        } else {
            bundledPoint = null;
        }
        // A missing key keeps the current value.
        if ((o = h.get("sourceEndX")) != null) sourceEndX = ((Double) o).doubleValue();
        if ((o = h.get("sourceEndY")) != null) sourceEndY = ((Double) o).doubleValue();
        super.restoreState(h);
    }

    public Object clone() {
        GeneralizationGroupPresentation that = (GeneralizationGroupPresentation) super.clone();
        if (bundledPoint != null) {
            // The clone gets its own point, so moving one group does not move the other.
            that.bundledPoint = new Pnt2d(bundledPoint);
        }
        return that;
    }

    public String toString() {
        return "[TYPE:GeneralizationGroupP," + super.toString() + "]";
    }
}
