package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Presentation of a classifier role in a sequence diagram: the object box with its lifeline.
 * The lifeline starts at the middle of the box's bottom edge and is lifelineLength long. The
 * activations and the termination mark on it hold this role at their server slot 0, so they
 * are among its clients.
 */
public class ClassifierRolePresentation extends ObjectPresentation {

    public static final long serialVersionUID = 7431859036114472185L;

    /** Shortest lifeline, used while no activation needs more. */
    public static final double lifelineMinLength = 50.0;

    /** Room kept between the lowest activation and the lifeline's end. */
    public static final double lifelineBottomOffset = 10.0;

    /**
     * Distance from the box's bottom edge to the end of the lifeline. The termination mark is
     * centred on that end.
     */
    protected double lifelineLength = 300.0;

    /**
     * The space the figure leaves between the box and the start of the drawn lifeline.
     */
    public static double getSpaceBetweenCpAndLifeline() {
        // Fixed at 3 whatever the box size.
        return 3.0;
    }

    public boolean equals(ClassifierRolePresentation other) {
        return this == other;
    }

    //////////////////////////////////////////////////////////////
    // lifeline

    public double getLifelineLength() {
        return lifelineLength;
    }

    public void setLifelineLength(double length) {
        // Only a real change marks the figure changed, so observers are not notified when the
        // length stays the same.
        if (lifelineLength != length) {
            setChanged();
            lifelineLength = length;
        }
    }

    public double getLifelineLocX() {
        // Horizontal centre of the box. movePresentationsOnClassifierRole recentres activations to
        // this x.
        return getLocation().x + getWidth() / 2.0;
    }

    public double getLifelineLocY() {
        // Bottom edge of the box, so moving or resizing the box moves the lifeline start with it.
        return getMaxY();
    }

    public Pnt2d getLifelineLocation() {
        return new Pnt2d(getLifelineLocX(), getLifelineLocY());
    }

    /**
     * Long enough to reach below the lowest activation, and never under lifelineMinLength.
     */
    public double getLifelineMinLength() {
        // Example: a box bottom at 100 and a lowest activation bottom at 400 give 400 + 10 - 100 =
        // 310. With no activation the result is 50.
        double length = lifelineMinLength;
        ActivationPresentation lowest = getLowestMaxYActivation();
        if (lowest != null) {
            length = Math.max(length,
                    lowest.getMaxY() + lifelineBottomOffset - getLifelineLocY());
        }
        return length;
    }

    /**
     * The highest place the end of the lifeline may take.
     */
    public double getMinLifelineMaxY() {
        return getLifelineLocY() + getLifelineMinLength();
    }

    /**
     * Lengthens the lifeline where an activation reaches past its end, then puts the termination
     * mark at the end.
     */
    public void updateLifeline() {
        double min = getLifelineMinLength();
        // This only lengthens. A lifeline longer than needed keeps its length.
        if (lifelineLength < min) {
            setLifelineLength(min);
        }
        updateTermination();
    }

    //////////////////////////////////////////////////////////////
    // activations

    /**
     * The activations on this lifeline, nested ones included.
     */
    public List getActivations() {
        List result = new ArrayList();
        List clients = getClients();
        for (int i = 0; i < clients.size(); i++) {
            Object o = clients.get(i);
            // Clients can hold other figures too. Only activations whose father is this role
            // count.
            if (o instanceof ActivationPresentation
                    && ((ActivationPresentation) o).getFather() == this) {
                result.add(o);
            }
        }
        return result;
    }

    public ActivationPresentation getTopestActivation() {
        return findActivation(true, false, false, false);
    }

    public ActivationPresentation getTopestNonCreateActivation() {
        return findActivation(true, false, true, false);
    }

    public ActivationPresentation getLowestMaxYActivation() {
        return findActivation(false, true, false, false);
    }

    public ActivationPresentation getLowestMaxYNonDestroyActivation() {
        return findActivation(false, true, false, true);
    }

    /**
     * Compares tops and returns the activation that starts lowest.
     */
    public ActivationPresentation getLowestMinYActivation() {
        return findActivation(false, false, false, false);
    }

    /**
     * Finds the activation with the smallest top (topmost), or the largest bottom (byMaxY), or
     * else the largest top, leaving out create or destroy targets when asked.
     */
    private ActivationPresentation findActivation(boolean topmost, boolean byMaxY,
            boolean skipCreate, boolean skipDestroy) {
        ActivationPresentation found = null;
        // This start value is never compared, because the first kept activation always replaces
        // it. Ties keep the earliest in client order, since the comparison is strict.
        double best = 0;
        List aps = getActivations();
        for (int i = 0; i < aps.size(); i++) {
            ActivationPresentation ap = (ActivationPresentation) aps.get(i);
            if (skipCreate && ap.isTargetApOfCreateMsg()) {
                continue;
            }
            if (skipDestroy && ap.isTargetApOfDestroyMsg()) {
                continue;
            }
            double v = byMaxY ? ap.getMaxY() : ap.getMinY();
            if (found == null || (topmost ? v < best : v > best)) {
                found = ap;
                best = v;
            }
        }
        return found;
    }

    /**
     * The activation started by a create message to this role, or null.
     */
    public ActivationPresentation getCreateActivation() {
        List aps = getActivations();
        for (int i = 0; i < aps.size(); i++) {
            ActivationPresentation ap = (ActivationPresentation) aps.get(i);
            if (ap.isTargetApOfCreateMsg()) {
                return ap;
            }
        }
        return null;
    }

    /**
     * The activation started by a destroy message to this role, or null.
     */
    public ActivationPresentation getDestroyActivation() {
        List aps = getActivations();
        for (int i = 0; i < aps.size(); i++) {
            ActivationPresentation ap = (ActivationPresentation) aps.get(i);
            if (ap.isTargetApOfDestroyMsg()) {
                return ap;
            }
        }
        return null;
    }

    /**
     * The activations directly on the lifeline that start above y, except those in excluded.
     */
    public List getActivationTopOfY(double y, List excluded) {
        List result = new ArrayList();
        List aps = getActivations();
        for (int i = 0; i < aps.size(); i++) {
            ActivationPresentation ap = (ActivationPresentation) aps.get(i);
            // A null excluded list excludes nothing.
            if (excluded != null && excluded.contains(ap)) {
                continue;
            }
            // This is strictly above, so an activation starting exactly at y is left out. Nested
            // activations are left out as well.
            if (ap.isOnClassifierRole() && ap.getLocation().y < y) {
                result.add(ap);
            }
        }
        return result;
    }

    /**
     * Keeps the ordinary activations below the create activation and above the destroy
     * activation: an ordinary one starting above the created part is moved down with its chain,
     * and the destroy activation is moved below the lowest ordinary one.
     */
    public void moveNormalMsgBlowCreateAboveDestroy() {
        ActivationPresentation createAp = getCreateActivation();
        ActivationPresentation destroyAp = getDestroyActivation();
        List aps = getActivations();
        // Starts at negative infinity so that the destroy activation is not moved when there is no
        // ordinary activation.
        double lowest = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < aps.size(); i++) {
            ActivationPresentation ap = (ActivationPresentation) aps.get(i);
            if (ap == createAp || ap == destroyAp || !ap.isOnClassifierRole()) {
                continue;
            }
            if (createAp != null) {
                double createBottom = createAp.getMaxY();
                // Example: with a create activation bottom at 120, an activation top at 80 is
                // moved down by 40 with its chain, to start at 120.
                if (ap.getMinY() < createBottom) {
                    ap.moveAll(new Vec2d(0, createBottom - ap.getMinY()), new ArrayList());
                }
            }
            // Taken after the move, so the destroy activation goes below the moved position.
            lowest = Math.max(lowest, ap.getMaxY());
        }
        if (destroyAp != null && destroyAp.getMinY() < lowest) {
            destroyAp.moveAll(new Vec2d(0, lowest - destroyAp.getMinY()), new ArrayList());
        }
        // The moves may have pushed activations past the lifeline's end.
        updateLifeline();
    }

    /**
     * Centres the activations and the termination on the lifeline again, after the box was
     * resized or moved.
     */
    public void movePresentationsOnClassifierRole() {
        List aps = getActivations();
        double x = getLifelineLocX();
        for (int i = 0; i < aps.size(); i++) {
            ActivationPresentation ap = (ActivationPresentation) aps.get(i);
            if (!ap.isOnClassifierRole()) {
                continue;
            }
            // Difference between the lifeline's x and the activation's centre. Nested activations
            // are not visited here.
            double dx = x - (ap.getLocation().x + ap.getWidth() / 2.0);
            if (dx != 0) {
                ap.moveRightActivationPs(new Vec2d(dx, 0));
            }
        }
        updateTermination();
    }

    /**
     * Puts the top of the box level with the other classifier roles of the diagram that were
     * not created by a message; the end of the lifeline stays where it is.
     */
    public void AlignToTop() {
        if (getDiagram() == null) {
            return;
        }
        List pres = getDiagram().getPresentations();
        // Stays at MAX_VALUE when no other role qualifies, and the box is then left in place.
        double top = Double.MAX_VALUE;
        for (int i = 0; i < pres.size(); i++) {
            Object o = pres.get(i);
            if (o != this && o instanceof ClassifierRolePresentation
                    && ((ClassifierRolePresentation) o).getCreateActivation() == null) {
                top = Math.min(top, ((ClassifierRolePresentation) o).getLocation().y);
            }
        }
        if (top == Double.MAX_VALUE) {
            return;
        }
        double dy = top - getLocation().y;
        if (dy != 0) {
            // Read before setLocation, because the lifeline start follows the box. Example: a box
            // with top 80, bottom 120 and length 300 ends at 420. Moved to top 50, its bottom is
            // 90 and the length becomes 330.
            double end = getLifelineLocY() + lifelineLength;
            setLocation(new Pnt2d(getLocation().x, top));
            setLifelineLength(end - getLifelineLocY());
            // Lengthens the lifeline again if an activation now reaches past the kept end.
            updateLifeline();
        }
    }

    //////////////////////////////////////////////////////////////
    // termination

    public TerminationPresentation getTermination() {
        List clients = getClients();
        for (int i = 0; i < clients.size(); i++) {
            Object o = clients.get(i);
            if (o instanceof TerminationPresentation
                    && ((TerminationPresentation) o).getFather() == this) {
                return (TerminationPresentation) o;
            }
        }
        return null;
    }

    public boolean hasTermination() {
        return getTermination() != null;
    }

    /**
     * Centres the termination mark on the end of the lifeline.
     */
    public void updateTermination() {
        TerminationPresentation tp = getTermination();
        if (tp == null) {
            return;
        }
        // Centres the mark on the end point by going half its width left and half its height up.
        Pnt2d p = new Pnt2d(getLifelineLocX() - tp.getWidth() / 2.0,
                getLifelineLocY() + lifelineLength - tp.getHeight() / 2.0);
        tp.setLocation(p);
    }

    //////////////////////////////////////////////////////////////
    // undo, clone

    public void storeState(Hashtable h) {
        h.put("lifelineLength", new Double(lifelineLength));
        super.storeState(h);
    }

    public void restoreState(Hashtable h) {
        // Marks the change before the fields change. A missing key keeps the current length.
        setChanged();
        Object o = h.get("lifelineLength");
        if (o != null) {
            lifelineLength = ((Double) o).doubleValue();
        }
        super.restoreState(h);
    }

    public Object clone() {
        return super.clone();
    }
}
