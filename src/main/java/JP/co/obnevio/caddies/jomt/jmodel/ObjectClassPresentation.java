/*
 * Sizes and labels an object box in an object diagram from its classifier model. getLabel builds
 * the name-and-type text, and getAttributeLinkInfos turns each slot into name, value and type
 * strings. The default width and height are measured from those strings under the display flags.
 * Each visibility setter marks the observable changed and calls resize() only when the value
 * really differs. storeState and restoreState carry every flag through an undo table that the
 * superclass also writes into.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;

import unnamed.Attribute;
import unnamed.Classifier;
import unnamed.ClassifierModel;
import unnamed.Instance;
import unnamed.ExtensibleElement;
import unnamed.UIUtil;
import unnamed.ModelElement2;
import unnamed.AttributeLink;

/**
 * Presentation of an object (an instance of a class) in an object diagram: a box with the
 * underlined label "name : Class" and one row per attribute link ("attribute = value"), or the
 * icon of the class's stereotype with the label below it.
 */
public class ObjectClassPresentation extends InstancePresentation {

    public static final long serialVersionUID = 6034277138419518640L;

    /** Space above the first row and between the blocks. */
    public static final double verticalOffset = 4.0;

    /** Space left and right of the text. */
    public static final double horizontalOffset = 10.0;

    /** Height of a header row, with the room for the underline. */
    public static final double headerRowHeight = 19.0;

    /** Smallest height of an attribute row. */
    public static final double lineMinHeight = 15.0;

    /** Size of the stereotype icon; the label is drawn below it. */
    public static final double iconWidth = 40.0;
    public static final double iconHeight = 40.0;

    // instanceNameVisibility and instanceTypeVisibility come from InstancePresentation.

    protected boolean allAttributeVisibility = true;

    /**
     * When false, links are drawn by name alone, which can narrow the default width.
     */
    protected boolean valueVisibility = true;

    /**
     * When false, links whose value is empty are left out of the shown rows.
     */
    protected boolean noValueAttributeVisibility = true;

    /**
     * When true, the size comes from the icon and the label alone, and stereotype and attribute
     * rows are ignored.
     */
    protected boolean iconNotation = false;

    /**
     * Accepts only classifier models that the superclass also accepts; getObject casts without a
     * check and relies on this.
     */
    protected boolean isValidModel(ModelElement2 model) {
        if (model instanceof ClassifierModel && super.isValidModel(model)) {
            return true;
        }
        return false;
    }

    public ClassifierModel getObject() {
        return (ClassifierModel) getModel();
    }

    /**
     * The first classifier of the object, or null.
     */
    protected Classifier getFirstClassifier() {
        // A model of another type, or no model, yields null rather than a cast failure.
        if (!(getModel() instanceof ClassifierModel)) {
            return null;
        }
        List classifiers = getObject().getAllClassifiers();
        // A null or empty list, or a first entry that is not a Classifier, gives null; classifiers
        // after the first are ignored.
        if (classifiers == null || classifiers.isEmpty()
                || !(classifiers.get(0) instanceof Classifier)) {
            return null;
        }
        return (Classifier) classifiers.get(0);
    }

    //////////////////////////////////////////////////////////////
    // label

    /**
     * "name : Class", leaving out the hidden parts.
     */
    public String getLabel() {
        String label = "";
        // Example: name "a" and class "A" with both shown give "a : A"; with the name hidden the
        // result is " : A", keeping the leading space.
        if (instanceNameVisibility && getModel() != null && getName() != null) {
            label = getName();
        }
        Classifier c = getFirstClassifier();
        if (instanceTypeVisibility && c != null) {
            label += " : " + c.getNameString();
        }
        return label;
    }

    /**
     * Width of the label, which the name underline spans.
     */
    public double getNameWidth() {
        return UIUtil.stringWidth(getFont(), getLabel());
    }

    /**
     * The class's stereotype as "<<name>>", or null when the class has none.
     */
    public String getClassifierStereotype() {
        Classifier c = getFirstClassifier();
        if (c == null) {
            return null;
        }
        ExtensibleElement stereotype = c.getStereotype();
        // An empty stereotype name counts as none, so it adds no header row to the height.
        if (stereotype == null || stereotype.getNameString() == null
                || stereotype.getNameString().equals("")) {
            return null;
        }
        return "<<" + stereotype.getNameString() + ">>";
    }

    //////////////////////////////////////////////////////////////
    // attribute links

    /**
     * One String[] per slot of the object: attribute name, value, attribute type.
     */
    public List getAttributeLinkInfos() {
        List result = new ArrayList();
        // Without a classifier model the result is an empty list, so callers get zero rows.
        if (!(getModel() instanceof ClassifierModel)) {
            return result;
        }
        List slots = getObject().getAllSlots();
        // A new list is built on every call, so getDefaultWidth and getDefaultHeight each rebuild
        // it from the slots.
        for (int i = 0; i < slots.size(); i++) {
            AttributeLink slot = (AttributeLink) slots.get(i);
            Attribute attribute = slot.getAttribute();
            String[] info = new String[3];
            // A missing attribute or type becomes "" rather than null, so the strings built for
            // drawing never hold null.
            info[0] = attribute == null ? "" : attribute.getNameString();
            info[1] = getAttrLinkValueString(slot);
            info[2] = (attribute == null || attribute.getType() == null)
                    ? "" : attribute.getType().getNameString();
            result.add(info);
        }
        return result;
    }

    /**
     * The value of a slot as text; empty when it has none.
     */
    public String getAttrLinkValueString(AttributeLink slot) {
        Instance value = slot.getValue();
        // A slot with no value, or an unnamed value, reads as "", which getShownAttributeLinkInfos
        // treats as having no value.
        if (value == null || value.getNameString() == null) {
            return "";
        }
        return value.getNameString();
    }

    /**
     * The attribute link as drawn: "name = value", or the name alone while values are hidden
     * or empty.
     */
    public String getDummyDrawingAttrLinkStr(String[] info) {
        StringBuffer sb = new StringBuffer(info[0]);
        // Example: {"x", "3", "int"} gives "x = 3", or just "x" while values are hidden; the type
        // in info[2] is never drawn.
        if (valueVisibility && info[1] != null && !info[1].equals("")) {
            sb.append(" = ").append(info[1]);
        }
        return sb.toString();
    }

    /**
     * The links drawn: all of them, or only those with a value.
     */
    protected List getShownAttributeLinkInfos() {
        List infos = getAttributeLinkInfos();
        // In this case the list built by getAttributeLinkInfos is returned unfiltered.
        if (noValueAttributeVisibility) {
            return infos;
        }
        List shown = new ArrayList();
        for (int i = 0; i < infos.size(); i++) {
            String[] info = (String[]) infos.get(i);
            if (info[1] != null && !info[1].equals("")) {
                shown.add(info);
            }
        }
        return shown;
    }

    //////////////////////////////////////////////////////////////
    // display flags

    public boolean getInstanceNameVisibility() {
        return instanceNameVisibility;
    }

    public void setInstanceNameVisibility(boolean visibility) {
        // setChanged comes before the change and resize() after it, and neither runs when the
        // value is already equal.
        if (instanceNameVisibility != visibility) {
            setChanged();
            instanceNameVisibility = visibility;
            resize();
        }
    }

    public boolean getInstanceTypeVisibility() {
        return instanceTypeVisibility;
    }

    public void setInstanceTypeVisibility(boolean visibility) {
        if (instanceTypeVisibility != visibility) {
            setChanged();
            instanceTypeVisibility = visibility;
            resize();
        }
    }

    public boolean getAllAttributeVisibility() {
        return allAttributeVisibility;
    }

    public void setAllAttributeVisibility(boolean visibility) {
        if (allAttributeVisibility != visibility) {
            setChanged();
            allAttributeVisibility = visibility;
            resize();
        }
    }

    public boolean getValueVisibility() {
        return valueVisibility;
    }

    public void setValueVisibility(boolean visibility) {
        if (valueVisibility != visibility) {
            setChanged();
            valueVisibility = visibility;
            resize();
        }
    }

    public boolean getNoValueAttributeVisibility() {
        return noValueAttributeVisibility;
    }

    public void setNoValueAttributeVisibility(boolean visibility) {
        if (noValueAttributeVisibility != visibility) {
            setChanged();
            noValueAttributeVisibility = visibility;
            resize();
        }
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

    //////////////////////////////////////////////////////////////
    // size

    protected double getLineHeight() {
        // One row's height is the font height of a string with both tall and descending letters,
        // but never less than lineMinHeight.
        return Math.max(lineMinHeight, UIUtil.stringHeight(getFont(), "Ag"));
    }

    public double getMinWidth() {
        return iconNotation ? iconWidth : 40;
    }

    public double getMinHeight() {
        return iconNotation ? iconHeight : 30;
    }

    public double getDefaultWidth() {
        double width = getNameWidth();
        if (iconNotation) {
            // In icon notation the box is as wide as the wider of the label and the icon, with no
            // horizontal margins.
            return Math.max(width, iconWidth);
        }
        String stereotype = getClassifierStereotype();
        if (stereotype != null) {
            width = Math.max(width, UIUtil.stringWidth(getFont(), stereotype));
        }
        if (allAttributeVisibility) {
            List infos = getShownAttributeLinkInfos();
            for (int i = 0; i < infos.size(); i++) {
                String s = getDummyDrawingAttrLinkStr((String[]) infos.get(i));
                width = Math.max(width, UIUtil.stringWidth(getFont(), s));
            }
        }
        // Example: a label of width 60 and a longest shown link of 80 give 80 + 2 × 10 = 100; any
        // result under 40 is raised to getMinWidth.
        return Math.max(width + 2 * horizontalOffset, getMinWidth());
    }

    /**
     * Header rows (stereotype, name), then the attribute block with one row per shown link.
     */
    public double getDefaultHeight() {
        double line = getLineHeight();
        if (iconNotation) {
            // Icon, gap, then one label row: with a 15 row this is 40 + 4 + 15 = 59.
            return iconHeight + verticalOffset + line;
        }
        // A stereotype adds a second header row above the name.
        int rows = getClassifierStereotype() == null ? 1 : 2;
        double height = headerRowHeight * rows + verticalOffset;
        if (allAttributeVisibility) {
            // Example: with a stereotype, three shown links and a 15 row, 19 × 2 + 4 = 42, and 4 +
            // 45 + 4 adds 53, for 95. With no stereotype and attributes hidden, 23 is raised to
            // 30.
            height += verticalOffset + getShownAttributeLinkInfos().size() * line + verticalOffset;
        }
        return Math.max(height, getMinHeight());
    }

    public void update(Observable o, Object arg) {
        // Changes are ignored while the presentation is invalid; otherwise the superclass reacts
        // first, then observers are told, which Observable does only if setChanged was called.
        if (isValid()) {
            super.update(o, null);
            notifyObservers(null);
        }
    }

    //////////////////////////////////////////////////////////////
    // undo, clone

    public void storeState(Hashtable h) {
        // Keys are the field names, and the superclass then writes its own entries into the same
        // table.
        h.put("instanceNameVisibility", Boolean.valueOf(instanceNameVisibility));
        h.put("instanceTypeVisibility", Boolean.valueOf(instanceTypeVisibility));
        h.put("allAttributeVisibility", Boolean.valueOf(allAttributeVisibility));
        h.put("valueVisibility", Boolean.valueOf(valueVisibility));
        h.put("noValueAttributeVisibility", Boolean.valueOf(noValueAttributeVisibility));
        h.put("iconNotation", Boolean.valueOf(iconNotation));
        super.storeState(h);
    }

    public void restoreState(Hashtable h) {
        // The presentation is marked changed first so that observers hear of the restore; an
        // absent key keeps the current flag.
        setChanged();
        Object o;
        if ((o = h.get("instanceNameVisibility")) != null) instanceNameVisibility = ((Boolean) o).booleanValue();
        if ((o = h.get("instanceTypeVisibility")) != null) instanceTypeVisibility = ((Boolean) o).booleanValue();
        if ((o = h.get("allAttributeVisibility")) != null) allAttributeVisibility = ((Boolean) o).booleanValue();
        if ((o = h.get("valueVisibility")) != null) valueVisibility = ((Boolean) o).booleanValue();
        if ((o = h.get("noValueAttributeVisibility")) != null) noValueAttributeVisibility = ((Boolean) o).booleanValue();
        if ((o = h.get("iconNotation")) != null) iconNotation = ((Boolean) o).booleanValue();
        // Own flags are set before the inherited state is restored.
        super.restoreState(h);
    }

    public Object clone() {
        return super.clone();
    }
}
