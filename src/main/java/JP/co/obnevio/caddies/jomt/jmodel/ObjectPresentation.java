/*
 * Labels and sizes a classifier-role box for a collaboration diagram. The label joins the role's
 * name and its base classifier's name under two visibility flags. The default size is one label
 * row with margins, or the icon with the label beneath it. The visibility setters mark the
 * observable changed and resize only on a real change, and string overloads convert text through
 * ClassifierPresentation.isTrue. storeState and restoreState carry the three flags through the
 * undo table that the superclass shares.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.Hashtable;
import java.util.Observable;

import unnamed.Association;
import unnamed.Classifier;
import unnamed.ExtensibleElement;
import unnamed.UIUtil;
import unnamed.ModelElement2;

/**
 * Presentation of an object (a classifier role) in a collaboration diagram: a box with the
 * label "name : Base", or the icon of the base's stereotype with the label below it.
 */
public class ObjectPresentation extends LabelPresentation {

    public static final long serialVersionUID = -4408431536961390721L;

    /** Space above and below the label. */
    public static final double verticalOffset = 4.0;

    /** Space left and right of the label. */
    public static final double horizontalOffset = 10.0;

    /** Smallest height of the label row. */
    public static final double lineMinHeight = 15.0;

    /** Size of the stereotype icon; the label is drawn below it. */
    public static final double iconWidth = 20.0;
    public static final double iconHeight = 25.0;

    protected boolean nameVisibility = true;

    protected boolean baseVisibility = true;

    protected boolean iconNotation = false;

    /**
     * Takes only Association models that the superclass also accepts; getClassifierRole casts on
     * that basis.
     */
    protected boolean isValidModel(ModelElement2 model) {
        if (model instanceof Association && super.isValidModel(model)) {
            return true;
        }
        return false;
    }

    public Association getClassifierRole() {
        return (Association) getModel();
    }

    /**
     * The base classifier of the role, or null.
     */
    public Classifier getBase() {
        // Any other model, or none, gives null, so getLabel and getBaseStereotype leave the base
        // out.
        if (!(getModel() instanceof Association)) {
            return null;
        }
        return getClassifierRole().getBase();
    }

    /**
     * "name : Base", leaving out the parts that are hidden or empty.
     */
    public String getLabel() {
        StringBuffer sb = new StringBuffer();
        if (nameVisibility && getModel() != null) {
            String name = getName();
            if (name != null) {
                sb.append(name);
            }
        }
        Classifier base = getBase();
        if (baseVisibility && base != null) {
            // Example: name "r" and base "B" give "r : B"; with the name hidden or null the result
            // is ": B", with no leading space.
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(": ").append(base.getNameString());
        }
        return sb.toString();
    }

    /**
     * The stereotype name of the base classifier (actor, boundary...), or null.
     */
    public String getBaseStereotype() {
        Classifier base = getBase();
        if (base == null) {
            return null;
        }
        ExtensibleElement stereotype = base.getStereotype();
        // The stereotype name is returned as it stands, without the guillemets that
        // ObjectClassPresentation adds.
        if (stereotype == null) {
            return null;
        }
        return stereotype.getNameString();
    }

    /**
     * An active object is drawn with a thick border.
     */
    public boolean getActive() {
        // This tests the model itself, not its base classifier.
        if (getModel() instanceof Classifier) {
            return ((Classifier) getModel()).isActive();
        }
        return false;
    }

    public boolean getNameVisibility() {
        return nameVisibility;
    }

    public void setNameVisibility(boolean visibility) {
        if (nameVisibility != visibility) {
            setChanged();
            nameVisibility = visibility;
            resize();
        }
    }

    public void setNameVisibility(String visibility) {
        setNameVisibility(ClassifierPresentation.isTrue(visibility));
    }

    public boolean getBaseVisibility() {
        return baseVisibility;
    }

    public void setBaseVisibility(boolean visibility) {
        if (baseVisibility != visibility) {
            setChanged();
            baseVisibility = visibility;
            resize();
        }
    }

    public void setBaseVisibility(String visibility) {
        setBaseVisibility(ClassifierPresentation.isTrue(visibility));
    }

    public boolean isIconNotation() {
        return iconNotation;
    }

    public void setIconNotation(boolean iconNotation) {
        if (this.iconNotation != iconNotation) {
            setChanged();
            this.iconNotation = iconNotation;
        }
    }

    protected double getLineHeight() {
        return Math.max(lineMinHeight, UIUtil.stringHeight(getFont(), "Ag"));
    }

    public double getMinWidth() {
        return iconNotation ? iconWidth : 40;
    }

    public double getMinHeight() {
        // Without the icon, the minimum height is 4 + 15 + 4 = 23.
        return iconNotation ? iconHeight : verticalOffset + lineMinHeight + verticalOffset;
    }

    public double getDefaultWidth() {
        double width = UIUtil.stringWidth(getFont(), getLabel());
        if (iconNotation) {
            // Icon notation uses no margins: a label 50 wide gives 50, and a shorter label gives
            // the icon's 20.
            return Math.max(width, iconWidth);
        }
        // Example: a label 50 wide gives 50 + 2 × 10 = 70; any result under 40 is raised to 40.
        return Math.max(width + 2 * horizontalOffset, getMinWidth());
    }

    public double getDefaultHeight() {
        if (iconNotation) {
            // Icon, gap and label row give 25 + 4 + 15 = 44 with a 15 row.
            return iconHeight + verticalOffset + getLineHeight();
        }
        // A font taller than lineMinHeight makes the row, and so the box, taller than the 23
        // minimum.
        return Math.max(verticalOffset + getLineHeight() + verticalOffset, getMinHeight());
    }

    public void update(Observable o, Object arg) {
        // While invalid, updates are ignored; otherwise the superclass reacts, then observers are
        // told if the presentation was marked changed.
        if (isValid()) {
            super.update(o, null);
            notifyObservers(null);
        }
    }

    public void storeState(Hashtable h) {
        h.put("nameVisibility", Boolean.valueOf(nameVisibility));
        h.put("baseVisibility", Boolean.valueOf(baseVisibility));
        h.put("iconNotation", Boolean.valueOf(iconNotation));
        super.storeState(h);
    }

    public void restoreState(Hashtable h) {
        // Marked changed first; absent keys keep the current flags, and own flags are set before
        // the superclass state is restored.
        setChanged();
        Object o;
        if ((o = h.get("nameVisibility")) != null) nameVisibility = ((Boolean) o).booleanValue();
        if ((o = h.get("baseVisibility")) != null) baseVisibility = ((Boolean) o).booleanValue();
        if ((o = h.get("iconNotation")) != null) iconNotation = ((Boolean) o).booleanValue();
        super.restoreState(h);
    }

    public Object clone() {
        return super.clone();
    }
}
