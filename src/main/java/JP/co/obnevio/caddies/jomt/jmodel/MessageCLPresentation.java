/*
 * Places a message arrow beside its link in a collaboration diagram and keeps the message's text
 * label next to it. getDefaultPoint walks the link's polyline to the pointRatio fraction of its
 * length, and getArrowPoints adds the local movement. getNewPoints then shifts the result
 * sideways, along the normal of the nearest link segment, to form the arrow. getName builds the
 * label text and updateNamePresentation places the label further out than the arrow; every setter
 * that changes the text or the place calls updateNamePresentation. storeState and restoreState
 * carry the fields through a Hashtable for undo.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;

import java.util.Hashtable;
import java.util.List;
import java.util.Observable;

import unnamed.Action;
import unnamed.Argument;
import unnamed.CommunicationMessage;
import unnamed.MessageDisplayOptions;
import unnamed.ModelElement2;
import unnamed.ParameterDisplayOptions;

/**
 * Presentation of a message in a collaboration diagram: a short arrow beside its link and a
 * label with the message text. The arrow sits at pointRatio of the link's length (its default
 * point), moved by the local movement; direction true points it from the link's source to its
 * target.
 */
public class MessageCLPresentation extends RectPresentation
        implements ParameterDisplayOptions, MessageDisplayOptions {

    public static final long serialVersionUID = -8215064139862304481L;

    /** Half the length of the arrow. */
    public static final double arrowHalfLength = 15.0;

    /** Distance of the arrow from the link. */
    public static final double arrowOffset = 20.0;

    /** Distance of the label from the arrow. */
    public static final double labelOffset = 4.0;

    /**
     * The link whose points route the arrow; while it is null the default point falls back to this
     * presentation's own location.
     */
    protected LinkPresentation linkPresentation = null;

    /**
     * Fraction of the summed segment lengths of the link, so 0.5 is the middle of the drawn line,
     * not the middle of its first segment.
     */
    protected double pointRatio = 0.5;

    protected boolean direction = true;

    protected boolean parameterVisibility = true;

    protected boolean parameterTypeVisibility = true;

    protected boolean returnValueVisibility = true;

    /**
     * Created only by getNamePresentation; until then updateNamePresentation returns at once and
     * getBoundsRect leaves the label out.
     */
    protected LabelPresentation namePresentation = null;

    protected boolean isValidModel(ModelElement2 model) {
        if (model instanceof CommunicationMessage && super.isValidModel(model)) {
            return true;
        }
        return false;
    }

    public CommunicationMessage getMessage() {
        return (CommunicationMessage) getModel();
    }

    //////////////////////////////////////////////////////////////
    // link, place, direction

    public LinkPresentation getLinkPresentation() {
        return linkPresentation;
    }

    public void setLinkPresentation(LinkPresentation link) {
        setChanged();
        linkPresentation = link;
    }

    public void setPointRatio(double ratio) {
        setChanged();
        pointRatio = ratio;
        updateNamePresentation();
    }

    public boolean getDirection() {
        return direction;
    }

    public void setDirection(boolean direction) {
        if (this.direction != direction) {
            setChanged();
            this.direction = direction;
            updateNamePresentation();
        }
    }

    /**
     * The point at pointRatio of the link's drawn length.
     */
    public Pnt2d getDefaultPoint() {
        Pnt2d[] p = getLinkPoints();
        if (p == null || p.length == 0) {
            return new Pnt2d(location);
        }
        // First pass sums the segment lengths, so that pointRatio can be turned into a distance
        // along the whole line.
        double total = 0;
        for (int i = 1; i < p.length; i++) {
            total += p[i - 1].distance(p[i]);
        }
        double rest = total * pointRatio;
        // Example: points (0,0), (100,0), (100,50) give a total of 150, and ratio 0.5 gives rest
        // 75. That is within the first segment's 100, so the point is 75/100 of the way along it,
        // at (75,0).
        for (int i = 1; i < p.length; i++) {
            double len = p[i - 1].distance(p[i]);
            // The len > 0 test skips repeated points, avoiding a division by zero in rest / len.
            if (len > 0 && rest <= len) {
                Pnt2d m = new Pnt2d();
                m.interpolate(p[i - 1], p[i], rest / len);
                return m;
            }
            rest -= len;
        }
        // Reached when rounding leaves rest just above the last segment, or when the ratio exceeds
        // 1; the end point is then used.
        return new Pnt2d(p[p.length - 1]);
    }

    private Pnt2d[] getLinkPoints() {
        if (linkPresentation == null) {
            return null;
        }
        // Prefers the outer points and takes all points only when there are no outer points.
        Pnt2d[] p = linkPresentation.getOuterPoints();
        if (p == null) {
            p = linkPresentation.getAllPoints();
        }
        return p;
    }

    /**
     * Unit vector of the link segment nearest to p, in the link's direction.
     */
    private Vec2d getLinkDirection(Pnt2d p) {
        Pnt2d[] pts = getLinkPoints();
        Vec2d dir = new Vec2d(1, 0);
        if (pts == null || pts.length < 2) {
            return dir;
        }
        double best = Double.MAX_VALUE;
        for (int i = 1; i < pts.length; i++) {
            // Degenerate segments are skipped so that normalize never works on a zero vector; if
            // every segment is skipped, the direction stays (1,0).
            if (pts[i - 1].distanceSq(pts[i]) < 0.00001) {
                continue;
            }
            // Squared distance from p to the segment, which is enough for comparing and saves a
            // square root.
            double d = java.awt.geom.Line2D.ptSegDistSq(pts[i - 1].x, pts[i - 1].y,
                    pts[i].x, pts[i].y, p.x, p.y);
            if (d < best) {
                best = d;
                dir = new Vec2d(pts[i - 1], pts[i]);
            }
        }
        dir.normalize();
        return dir;
    }

    /**
     * An arrow-long segment parallel to the link at p, moved sideways by offset (to the right
     * of the link for a positive offset).
     */
    public Pnt2d[] getNewPoints(Pnt2d p, double offset) {
        Vec2d dir = getLinkDirection(p);
        // (-dir.y, dir.x) is the link direction turned a quarter; with dir (1,0) and offset 20 the
        // centre lies at (p.x, p.y + 20).
        Pnt2d centre = new Pnt2d(p.x - dir.y * offset, p.y + dir.x * offset);
        Pnt2d[] points = new Pnt2d[2];
        // The two ends lie arrowHalfLength before and after the centre, so the arrow is 30 long
        // and runs in the link's direction.
        points[0] = new Pnt2d(centre.x - dir.x * arrowHalfLength, centre.y - dir.y * arrowHalfLength);
        points[1] = new Pnt2d(centre.x + dir.x * arrowHalfLength, centre.y + dir.y * arrowHalfLength);
        return points;
    }

    /**
     * The arrow from tail to head, drawn on the side the direction gives.
     */
    public Pnt2d[] getArrowPoints() {
        Pnt2d base = getDefaultPoint();
        base.add(localMovement);
        // A false direction both moves the arrow to the other side (offset -20) and, through the
        // swap below, makes it point from the link's target to its source.
        Pnt2d[] points = getNewPoints(base, direction ? arrowOffset : -arrowOffset);
        if (!direction) {
            Pnt2d tail = points[1];
            points[1] = points[0];
            points[0] = tail;
        }
        return points;
    }

    //////////////////////////////////////////////////////////////
    // label

    public LabelPresentation getNamePresentation() {
        if (namePresentation == null) {
            // Marked changed because a part is added; updateNamePresentation runs only after the
            // field is set, since it ignores a null label.
            setChanged();
            namePresentation = new LabelPresentation();
            namePresentation.setCompositeParent(this);
            updateNamePresentation();
        }
        return namePresentation;
    }

    /**
     * "index: [guard] return := action(arguments)", leaving out what is hidden or empty.
     */
    public String getName() {
        CommunicationMessage msg = getMessage();
        if (msg == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // An index such as "2.1" gives the prefix "2.1: ".
        if (msg.getIndex() != null && !msg.getIndex().equals("")) {
            sb.append(msg.getIndex()).append(": ");
        }
        if (msg.getGuard() != null && !msg.getGuard().getNameString().equals("")) {
            sb.append("[").append(msg.getGuard().getNameString()).append("] ");
        }
        Action action = msg.getAction();
        if (action == null || action.getNameString().equals("")) {
            // Without an action only the index and guard remain, and trim drops their trailing
            // space, as in "1: [x > 0]".
            return sb.toString().trim();
        }
        String ret = msg.getReturnValue();
        if (returnValueVisibility && ret != null && !ret.equals("")) {
            sb.append(ret).append(" := ");
        }
        sb.append(action.getNameString());
        // An argument without a value body leaves an empty place between the commas, so the count
        // of arguments stays visible.
        if (parameterVisibility) {
            sb.append("(");
            List args = action.getActualArguments();
            for (int i = 0; i < args.size(); i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                Argument arg = (Argument) args.get(i);
                if (arg.getValue() != null && arg.getValue().getBody() != null) {
                    sb.append(arg.getValue().getBody().getBody());
                }
            }
            sb.append(")");
        }
        return sb.toString();
    }

    /**
     * The label shows the message text beside the arrow, on the side away from the link.
     */
    public void updateNamePresentation() {
        if (namePresentation == null) {
            return;
        }
        setChanged();
        namePresentation.setLabel(getName());
        namePresentation.resize();
        Pnt2d[] arrow = getArrowPoints();
        // Midpoint of the arrow, which is already offset from the link.
        Pnt2d mid = new Pnt2d((arrow[0].x + arrow[1].x) / 2, (arrow[0].y + arrow[1].y) / 2);
        Vec2d dir = getLinkDirection(mid);
        // Uses the same sign as the arrow's offset, so the label lands beyond the arrow and not
        // across the link.
        double side = direction ? 1 : -1;
        // Half the larger side of the label plus 4 keeps the label clear of the arrow whatever the
        // link's slope. For example, a 60 by 20 label gives 34, so on a horizontal link its centre
        // is 54 from the link.
        double away = labelOffset + Math.max(namePresentation.getWidth(),
                namePresentation.getHeight()) / 2;
        Pnt2d centre = new Pnt2d(mid.x - dir.y * side * away, mid.y + dir.x * side * away);
        namePresentation.setLocation(new Pnt2d(centre.x - namePresentation.getWidth() / 2,
                centre.y - namePresentation.getHeight() / 2));
    }

    //////////////////////////////////////////////////////////////
    // display switches

    public boolean getParameterVisibility() {
        return parameterVisibility;
    }

    public void setParameterVisibility(boolean flag) {
        if (parameterVisibility != flag) {
            setChanged();
            parameterVisibility = flag;
            updateNamePresentation();
        }
    }

    public boolean getParameterTypeVisibility() {
        return parameterTypeVisibility;
    }

    public void setParameterTypeVisibility(boolean flag) {
        if (parameterTypeVisibility != flag) {
            setChanged();
            parameterTypeVisibility = flag;
            updateNamePresentation();
        }
    }

    public boolean getReturnValueVisibility() {
        return returnValueVisibility;
    }

    public void setReturnValueVisibility(boolean flag) {
        if (returnValueVisibility != flag) {
            setChanged();
            returnValueVisibility = flag;
            updateNamePresentation();
        }
    }

    //////////////////////////////////////////////////////////////
    // bounds, updates

    public void setLocalMovement(Vec2d movement) {
        // The arrow follows the local movement, so the label must be moved with it.
        super.setLocalMovement(movement);
        updateNamePresentation();
    }

    public Rectangle2d getBoundsRect() {
        Pnt2d[] arrow = getArrowPoints();
        Rectangle2d r = new Rectangle2d(arrow[0].x, arrow[0].y, 0, 0);
        r.add(arrow[1]);
        // An empty label adds nothing, so it does not widen the bounds.
        if (namePresentation != null && !namePresentation.getLabel().equals("")) {
            r.add(namePresentation.getRect());
        }
        return r;
    }

    /**
     * A moved link or a changed message moves and relabels the arrow.
     */
    public void update(Observable o, Object arg) {
        if (isValid()) {
            // The label is moved before the superclass update and before the notification, so
            // observers see the new place.
            updateNamePresentation();
            super.update(o, null);
            notifyObservers(null);
        }
    }

    //////////////////////////////////////////////////////////////
    // undo, clone

    public void storeState(Hashtable h) {
        if (linkPresentation != null) {
            h.put("linkPresentation", linkPresentation);
        }
        // A Hashtable cannot hold null, so a missing link is recorded by this flag alone.
        h.put("IS_linkPresentation_EXISTS", Boolean.valueOf(linkPresentation != null));
        h.put("pointRatio", new Double(pointRatio));
        h.put("direction", Boolean.valueOf(direction));
        h.put("parameterVisibility", Boolean.valueOf(parameterVisibility));
        h.put("parameterTypeVisibility", Boolean.valueOf(parameterTypeVisibility));
        h.put("returnValueVisibility", Boolean.valueOf(returnValueVisibility));
        if (namePresentation != null) {
            // A clone is stored, not the live label.
            h.put("namePresentation", namePresentation.clone());
        }
        super.storeState(h);
    }

    public void restoreState(Hashtable h) {
        setChanged();
        Object o;
        if ((o = h.get("linkPresentation")) != null) linkPresentation = (LinkPresentation) o;
        // A false flag clears the link, so undoing back to a state without a link removes a link
        // set later.
        if ((o = h.get("IS_linkPresentation_EXISTS")) != null && !((Boolean) o).booleanValue()) {
            linkPresentation = null;
        }
        if ((o = h.get("pointRatio")) != null) pointRatio = ((Double) o).doubleValue();
        if ((o = h.get("direction")) != null) direction = ((Boolean) o).booleanValue();
        if ((o = h.get("parameterVisibility")) != null) parameterVisibility = ((Boolean) o).booleanValue();
        if ((o = h.get("parameterTypeVisibility")) != null) parameterTypeVisibility = ((Boolean) o).booleanValue();
        if ((o = h.get("returnValueVisibility")) != null) returnValueVisibility = ((Boolean) o).booleanValue();
        if ((o = h.get("namePresentation")) != null) {
            namePresentation = (LabelPresentation) o;
            // The restored label must point back to this presentation as its composite parent
            // again.
            namePresentation.setCompositeParent(this);
        }
        super.restoreState(h);
    }

    public Object clone() {
        MessageCLPresentation that = (MessageCLPresentation) super.clone();
        if (namePresentation != null) {
            // The copy gets its own label, whose parent is the copy and not this presentation.
            that.namePresentation = (LabelPresentation) namePresentation.clone();
            that.namePresentation.setCompositeParent(that);
        }
        return that;
    }
}
