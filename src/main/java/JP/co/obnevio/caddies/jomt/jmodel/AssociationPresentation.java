/*
 * Draws a two-ended association and lays out the extras that hang off its ends. The role,
 * multiplicity and qualifier box presentations are made lazily by their getters, each bound to
 * this presentation as composite parent. Creating a label re-places every existing end label
 * through updateEndLabels, which also runs whenever updatePoints recomputes the path. Positions
 * come from the outer path points when there are any, else from all points, with the first point
 * taken as end A and the last as end B. The flags and labels are carried across undo by storeState
 * and restoreState and across copying by clone.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;

import java.util.Hashtable;
import java.util.List;

import unnamed.AssociationEnd;
import unnamed.Attribute;
import unnamed.ConnectionOwner;
import unnamed.UIUtil;
import unnamed.ModelElement2;

/**
 * Presentation of an association. End A is connection 0 at the source, end B connection 1 at
 * the target. Besides the name and stereotype labels it keeps a role label, a multiplicity label
 * and a qualifier box for each end.
 */
public class AssociationPresentation extends BinaryRelationPresentation {

    public static final long serialVersionUID = -3178437215669240921L;

    /** Name direction: the reading arrow follows the path from source to target. */
    public static final int LEFT = 0;

    /** Name direction: the reading arrow is turned the other way. */
    public static final int RIGHT = 1;

    /** Height of one qualifier row in the qualifier box. */
    public static final double qualifierRowHeight = 19.0;

    /** Space left and right of the qualifier text in the box. */
    public static final double qualifierTextOffset = 10.0;

    /**
     * Meant to hold LEFT or RIGHT; the setter takes any int as given and marks a change only when
     * the value differs.
     */
    protected int nameDirectionReverse = LEFT;

    protected boolean nameDirectionVisible = false;

    /**
     * Per-end switch for showing qualifier types; the B flag serves only the end that is
     * identically end B, and every other end, null included, reads the A flag.
     */
    protected boolean qualifierTypeVisibilityA = true;

    protected boolean qualifierTypeVisibilityB = true;

    /**
     * The four labels stay null until their getter first runs; while null they are skipped by
     * updateEndLabels, getBoundsRect, storeState and clone.
     */
    protected LabelPresentation roleAPresentation;

    protected LabelPresentation roleBPresentation;

    protected LabelPresentation multiplicityAPresentation;

    protected LabelPresentation multiplicityBPresentation;

    protected QualifierBoxPresentation qualifierBoxAPresentation;

    protected QualifierBoxPresentation qualifierBoxBPresentation;

    /**
     * Only ConnectionOwner models are accepted, which the casts in getEndA and getEndB depend on.
     */
    protected boolean isValidModel(ModelElement2 model) {
        if (model instanceof ConnectionOwner && super.isValidModel(model)) {
            return true;
        }
        return false;
    }

    //////////////////////////////////////////////////////////////
    // ends of the model

    protected AssociationEnd getEndA() {
        // Without a model there are no ends; callers turn that null into NONE, false, an empty
        // string or a zero size.
        if (model == null) {
            return null;
        }
        return ((ConnectionOwner) model).getConnection(0);
    }

    protected AssociationEnd getEndB() {
        if (model == null) {
            return null;
        }
        return ((ConnectionOwner) model).getConnection(1);
    }

    public UAggregationKind getAggregationKindA() {
        AssociationEnd end = getEndA();
        return end == null ? UAggregationKind.NONE : end.getAggregation();
    }

    public UAggregationKind getAggregationKindB() {
        AssociationEnd end = getEndB();
        return end == null ? UAggregationKind.NONE : end.getAggregation();
    }

    public boolean isNavigableA() {
        AssociationEnd end = getEndA();
        return end != null && end.isNavigable();
    }

    public boolean isNavigableB() {
        AssociationEnd end = getEndB();
        return end != null && end.isNavigable();
    }

    //////////////////////////////////////////////////////////////
    // name direction

    public int getNameDirectionReverse() {
        return nameDirectionReverse;
    }

    public void setNameDirectionReverse(int direction) {
        // Equal values leave the change flag unset, so observers see no change that did not
        // happen.
        if (nameDirectionReverse != direction) {
            setChanged();
            nameDirectionReverse = direction;
        }
    }

    public boolean getNameDirectionVisible() {
        return nameDirectionVisible;
    }

    public void setNameDirectionVisible(boolean visible) {
        if (nameDirectionVisible != visible) {
            setChanged();
            nameDirectionVisible = visible;
        }
    }

    //////////////////////////////////////////////////////////////
    // qualifiers

    public boolean getQualifierTypeVisibility(AssociationEnd end) {
        if (end != null && end == getEndB()) {
            return qualifierTypeVisibilityB;
        }
        return qualifierTypeVisibilityA;
    }

    public void setQualifierTypeVisibility(boolean visible, AssociationEnd end) {
        // Unlike the name-direction setters, this marks a change even for an equal value, then
        // recomputes the path so the end labels are placed again.
        setChanged();
        if (end != null && end == getEndB()) {
            qualifierTypeVisibilityB = visible;
        } else {
            qualifierTypeVisibilityA = visible;
        }
        updatePoints();
    }

    /**
     * The qualifier as drawn in its box: "name : type", or the name alone while the end hides
     * qualifier types.
     */
    public String getFullQualifierName(Attribute qualifier, AssociationEnd end) {
        StringBuffer sb = new StringBuffer(qualifier.getNameString());
        // Example: qualifier id with type Integer gives "id : Integer"; with types hidden, or with
        // a type whose name is null or empty, it gives just "id".
        if (getQualifierTypeVisibility(end) && qualifier.getType() != null) {
            String type = qualifier.getType().getNameString();
            if (type != null && !type.equals("")) {
                sb.append(" : ").append(type);
            }
        }
        return sb.toString();
    }

    public QualifierBoxPresentation getQualifierBoxAPresentation() {
        // Created on first request and bound to this association both through
        // associationPresentation and as composite parent; setChanged records the new child.
        if (qualifierBoxAPresentation == null) {
            setChanged();
            qualifierBoxAPresentation = createQualifierBox();
        }
        return qualifierBoxAPresentation;
    }

    public QualifierBoxPresentation getQualifierBoxBPresentation() {
        if (qualifierBoxBPresentation == null) {
            setChanged();
            qualifierBoxBPresentation = createQualifierBox();
        }
        return qualifierBoxBPresentation;
    }

    private QualifierBoxPresentation createQualifierBox() {
        QualifierBoxPresentation box = new QualifierBoxPresentation();
        box.associationPresentation = this;
        box.setCompositeParent(this);
        return box;
    }

    public double getDefaultQualifierBoxAWidth() {
        return getQualifierBoxWidth(getEndA());
    }

    public double getDefaultQualifierBoxAHeight() {
        return getQualifierBoxHeight(getEndA());
    }

    public double getDefaultQualifierBoxBWidth() {
        return getQualifierBoxWidth(getEndB());
    }

    public double getDefaultQualifierBoxBHeight() {
        return getQualifierBoxHeight(getEndB());
    }

    /**
     * Widest qualifier text plus the space on both sides; 0 for an end without qualifiers.
     */
    protected double getQualifierBoxWidth(AssociationEnd end) {
        // Example: qualifiers drawn 40 and 25 wide give 40 + 2 * 10 = 60.
        if (end == null || end.getQualifiers() == null || end.getQualifiers().isEmpty()) {
            return 0;
        }
        List qualifiers = end.getQualifiers();
        double width = 0;
        for (int i = 0; i < qualifiers.size(); i++) {
            String text = getFullQualifierName((Attribute) qualifiers.get(i), end);
            width = Math.max(width, UIUtil.stringWidth(getFont(), text));
        }
        return width + 2 * qualifierTextOffset;
    }

    protected double getQualifierBoxHeight(AssociationEnd end) {
        // One 19-high row per qualifier, so two give 38; an empty list gives 0 just like a missing
        // one.
        if (end == null || end.getQualifiers() == null) {
            return 0;
        }
        return end.getQualifiers().size() * qualifierRowHeight;
    }

    /**
     * Text is measured in the name label's font, so qualifier box sizes follow it.
     */
    private java.awt.Font getFont() {
        return getNamePresentation().getFont();
    }

    public Pnt2d getQualifierBoxALocation() {
        // The source box uses the first path point and the source rectangle; the B box below uses
        // the last point and the target rectangle.
        Pnt2d[] p = getOuterPoints();
        if (p == null) {
            p = getAllPoints();
        }
        return getQualifierBoxLocation(getSourceRect(), p[0],
                getDefaultQualifierBoxAWidth(), getDefaultQualifierBoxAHeight());
    }

    public Pnt2d getQualifierBoxBLocation() {
        Pnt2d[] p = getOuterPoints();
        if (p == null) {
            p = getAllPoints();
        }
        return getQualifierBoxLocation(getTargetRect(), p[p.length - 1],
                getDefaultQualifierBoxBWidth(), getDefaultQualifierBoxBHeight());
    }

    /**
     * The box sits outside the class, against the side the path leaves from, centred on the
     * path end.
     */
    protected Pnt2d getQualifierBoxLocation(Rectangle2d rect, Pnt2d end, double w, double h) {
        // The box starts centred on the end point; the branch then moves one axis outside the side
        // the end lies on, within 0.5. Example: class at x 100, y 50, 80 by 40, end (100, 70), box
        // 60 by 38 gives x 40, y 51, so the box's right edge meets the class's left edge.
        double x = end.x - w / 2;
        double y = end.y - h / 2;
        if (Math.abs(end.x - rect.x) < 0.5) {
            x = rect.x - w;
        } else if (Math.abs(end.x - (rect.x + rect.width)) < 0.5) {
            x = rect.x + rect.width;
        } else if (Math.abs(end.y - rect.y) < 0.5) {
            y = rect.y - h;
        } else {
            y = rect.y + rect.height;
        }
        return new Pnt2d(x, y);
    }

    //////////////////////////////////////////////////////////////
    // role and multiplicity labels

    public LabelPresentation getRoleAPresentation() {
        if (roleAPresentation == null) {
            setChanged();
            roleAPresentation = createLabel();
            updateEndLabels();
        }
        return roleAPresentation;
    }

    public LabelPresentation getRoleBPresentation() {
        if (roleBPresentation == null) {
            setChanged();
            roleBPresentation = createLabel();
            updateEndLabels();
        }
        return roleBPresentation;
    }

    public LabelPresentation getMultiplicityAPresentation() {
        if (multiplicityAPresentation == null) {
            setChanged();
            multiplicityAPresentation = createLabel();
            updateEndLabels();
        }
        return multiplicityAPresentation;
    }

    public LabelPresentation getMultiplicityBPresentation() {
        if (multiplicityBPresentation == null) {
            setChanged();
            multiplicityBPresentation = createLabel();
            updateEndLabels();
        }
        return multiplicityBPresentation;
    }

    private LabelPresentation createLabel() {
        LabelPresentation label = new LabelPresentation();
        label.setCompositeParent(this);
        return label;
    }

    /**
     * Multiplicity text of an end, such as "0..*"; empty when none is set.
     */
    protected String getMultiplicityString(AssociationEnd end) {
        if (end == null) {
            return "";
        }
        UMultiplicity m = end.getMultiplicity();
        if (m == null || m.getMultiplicityRanges() == null || m.getMultiplicityRanges().isEmpty()) {
            return "";
        }
        List ranges = m.getMultiplicityRanges();
        // The range list is copied into an array because toRangeString takes one.
        UMultiplicityRange[] r = new UMultiplicityRange[ranges.size()];
        ranges.toArray(r);
        return UMultiplicityRange.toRangeString(r);
    }

    /**
     * Role names sit on one side of the path near each end, multiplicities on the other.
     */
    protected void updateEndLabels() {
        AssociationEnd a = getEndA();
        AssociationEnd b = getEndB();
        // Roles use side 1 and multiplicities side -1, so at each end they sit on opposite sides
        // of the path.
        placeEndLabel(roleAPresentation, a == null ? "" : a.getNameString(), true, 1);
        placeEndLabel(roleBPresentation, b == null ? "" : b.getNameString(), false, 1);
        placeEndLabel(multiplicityAPresentation, getMultiplicityString(a), true, -1);
        placeEndLabel(multiplicityBPresentation, getMultiplicityString(b), false, -1);
    }

    private void placeEndLabel(LabelPresentation label, String text, boolean atSource, int side) {
        if (label == null) {
            return;
        }
        label.setLabel(text == null ? "" : text);
        // Resized before measuring, so the offset from the path uses the new text's size.
        label.resize();
        Pnt2d pos = getEndLabelPnt(atSource, side, label.getWidth(), label.getHeight());
        if (pos != null) {
            // getEndLabelPnt gives the centre; half the size is subtracted to get the top-left
            // corner the label is placed by.
            pos.setLocation(pos.x - label.getWidth() / 2, pos.y - label.getHeight() / 2);
            label.setLocation(pos);
        }
    }

    /**
     * The centre of a label of the given size 20 along the end segment and wholly to one side of
     * it, 4 clear of it (side 1 right, -1 left, seen from the end).
     */
    protected Pnt2d getEndLabelPnt(boolean atSource, int side, double width, double height) {
        Pnt2d[] p = getOuterPoints();
        if (p == null) {
            p = getAllPoints();
        }
        if (p == null || p.length < 2) {
            return null;
        }
        Pnt2d from = atSource ? p[0] : p[p.length - 1];
        Pnt2d to = atSource ? p[1] : p[p.length - 2];
        Pnt2d pos = new Pnt2d(from);
        // A zero-length end segment has no direction, so the label centre is the end point itself.
        if (from.distanceSq(to) < 0.00001) {
            return pos;
        }
        Vec2d vec = new Vec2d(from, to);
        vec.normalize();
        // Perpendicular to the segment; flipping it at the target keeps one side value on one side
        // of the whole path. Example: path (0,0) to (100,0), label 30 by 12, side 1: at the source
        // vec is (1,0), right (0,-1), distance 4 + 12/2 = 10, centre (20,-10); at the target vec
        // is (-1,0), right (0,1) flipped to (0,-1), centre (80,-10).
        Vec2d right = new Vec2d(vec.y * side, -vec.x * side);
        if (!atSource) {
            right.scale(-1);
        }
        vec.scale(20);
        // Half the label's extent across the segment plus 4 keeps its near edge 4 clear; on a
        // slanted segment the components of right weight width and height.
        right.scale(4 + (Math.abs(right.x) * width + Math.abs(right.y) * height) / 2);
        pos.add(vec);
        pos.add(right);
        return pos;
    }

    protected void updatePoints() {
        // Labels are re-placed after every path change so they follow the ends.
        super.updatePoints();
        updateEndLabels();
    }

    public Rectangle2d getBoundsRect() {
        Rectangle2d rect = super.getBoundsRect();
        // Only visible labels with text widen the bounds; qualifier boxes are not added.
        LabelPresentation[] labels = {namePresentation, roleAPresentation, roleBPresentation,
                multiplicityAPresentation, multiplicityBPresentation};
        for (int i = 0; i < labels.length; i++) {
            if (labels[i] != null && labels[i].getVisibility()
                    && !labels[i].getLabel().equals("")) {
                rect.add(labels[i].getBoundsRect());
            }
        }
        return rect;
    }

    //////////////////////////////////////////////////////////////
    // undo, clone

    public void storeState(Hashtable h) {
        h.put("nameDirectionReverse", new Integer(nameDirectionReverse));
        h.put("nameDirectionVisible", Boolean.valueOf(nameDirectionVisible));
        h.put("qualifierTypeVisibilityA", Boolean.valueOf(qualifierTypeVisibilityA));
        h.put("qualifierTypeVisibilityB", Boolean.valueOf(qualifierTypeVisibilityB));
        // Labels are stored as clones rather than the live objects; a label still null gets no
        // key.
        if (roleAPresentation != null) h.put("roleA", roleAPresentation.clone());
        if (roleBPresentation != null) h.put("roleB", roleBPresentation.clone());
        if (multiplicityAPresentation != null) h.put("multiplicityA", multiplicityAPresentation.clone());
        if (multiplicityBPresentation != null) h.put("multiplicityB", multiplicityBPresentation.clone());
        super.storeState(h);
    }

    public void restoreState(Hashtable h) {
        setChanged();
        Object o;
        // Absent keys leave the current value in place.
        if ((o = h.get("nameDirectionReverse")) != null) {
            nameDirectionReverse = ((Integer) o).intValue();
        }
        if ((o = h.get("nameDirectionVisible")) != null) {
            nameDirectionVisible = ((Boolean) o).booleanValue();
        }
        if ((o = h.get("qualifierTypeVisibilityA")) != null) {
            qualifierTypeVisibilityA = ((Boolean) o).booleanValue();
        }
        if ((o = h.get("qualifierTypeVisibilityB")) != null) {
            qualifierTypeVisibilityB = ((Boolean) o).booleanValue();
        }
        if ((o = h.get("roleA")) != null) {
            // The stored clone itself becomes the live label and is reattached as this
            // presentation's child.
            roleAPresentation = (LabelPresentation) o;
            roleAPresentation.setCompositeParent(this);
        }
        if ((o = h.get("roleB")) != null) {
            roleBPresentation = (LabelPresentation) o;
            roleBPresentation.setCompositeParent(this);
        }
        if ((o = h.get("multiplicityA")) != null) {
            multiplicityAPresentation = (LabelPresentation) o;
            multiplicityAPresentation.setCompositeParent(this);
        }
        if ((o = h.get("multiplicityB")) != null) {
            multiplicityBPresentation = (LabelPresentation) o;
            multiplicityBPresentation.setCompositeParent(this);
        }
        super.restoreState(h);
    }

    public Object clone() {
        // Each existing label is cloned again and parented to the copy; cloneLabel runs on the
        // copy, so this inside it is the copy.
        AssociationPresentation that = (AssociationPresentation) super.clone();
        that.roleAPresentation = roleAPresentation == null ? null : that.cloneLabel(roleAPresentation);
        that.roleBPresentation = roleBPresentation == null ? null : that.cloneLabel(roleBPresentation);
        that.multiplicityAPresentation = multiplicityAPresentation == null ? null
                : that.cloneLabel(multiplicityAPresentation);
        that.multiplicityBPresentation = multiplicityBPresentation == null ? null
                : that.cloneLabel(multiplicityBPresentation);
        // The copy starts without qualifier boxes; its getters make new ones bound to the copy on
        // first use.
        that.qualifierBoxAPresentation = null;
        that.qualifierBoxBPresentation = null;
        return that;
    }

    private LabelPresentation cloneLabel(LabelPresentation label) {
        LabelPresentation copy = (LabelPresentation) label.clone();
        copy.setCompositeParent(this);
        return copy;
    }
}
