/*
 * Builds the text and the default size of a classifier box from the classifier's attributes,
 * operations and stereotype, filtered by a set of display flags. AttributeFormatter turns each
 * feature into a list of entries; getDummyDrawingAttrStr and getDummyDrawingMethodStr turn those
 * entries into row text; getDefaultWidth and getDefaultHeight measure the rows. Most flag setters
 * mark the object changed and call resize only when the value actually changes, so the box follows
 * the flags. The resize limits keep the box no smaller than its content and at least
 * containerOffset inside its container. storeState and restoreState copy every flag to and from a
 * Hashtable under matching keys.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.Attribute;
import unnamed.AttributeFormatter;
import unnamed.Classifier;
import unnamed.UIUtil;
import unnamed.ModelElement2;
import unnamed.Operation;
import unnamed.ParameterDisplayOptions;
import unnamed.ReturnTypeVisible;

/**
 * Presentation of a classifier drawn as a box with a name compartment (stereotype and name), an
 * attribute compartment and an operation compartment, or as an icon with the name below it.
 * What the compartments show comes from the classifier; the flags choose which parts are shown.
 */
public class ClassifierPresentation extends LabelPresentation
        implements ParameterDisplayOptions, ReturnTypeVisible {

    public static final long serialVersionUID = -1095839137216627012L;

    /**
     * Compared with the scope entry (index 3) of each attribute and operation description to count
     * static features, each of which adds underlineOffset to the height.
     */
    public static final String classifierScope = "Classifier";

    /** Space above and below each block of rows. */
    public static final double verticalOffset = 4.0;

    /** Space left and right of the text. */
    public static final double horizontalOffset = 10.0;

    /** Smallest height of one text row. */
    public static final double lineMinHeight = 15.0;

    /** Extra space under a row of a static feature, for its underline. */
    public static final double underlineOffset = 0.5;

    /** Size of the icon in icon notation; the name is drawn below it. */
    public static final double iconWidth = 40.0;
    public static final double iconHeight = 40.0;

    /** Space kept to the container's edge, as for the other nested boxes. */
    public static final double containerOffset = 15.0;

    /**
     * フルパスの可視性。0: 表示しない, 1: 直上の名前空間のみ, 2: フルパス
     */
    protected int pathVisibility = 0;

    protected boolean iconNotation = false;

    protected boolean allAttributeVisibility = true;

    protected boolean allOperationVisibility = true;

    protected boolean visibilityKindVisibility = true;

    protected boolean attributeTypeVisibility = true;

    protected boolean attributeInitValueVisibility = true;

    protected boolean parameterVisibility = true;

    protected boolean parameterTypeVisibility = true;

    protected boolean returnTypeVisibility = true;

    /**
     * Accepts only a Classifier that also passes the inherited check, so getClassifier's cast
     * holds whenever the model was accepted here.
     */
    protected boolean isValidModel(ModelElement2 model) {
        if (model instanceof Classifier && super.isValidModel(model)) {
            return true;
        }
        return false;
    }

    public Classifier getClassifier() {
        return (Classifier) getModel();
    }

    //////////////////////////////////////////////////////////////
    // name

    /**
     * The name, with the enclosing namespaces as pathVisibility asks.
     */
    public String getLabel() {
        // Example: name "Shop" in namespace "pkg" gives "pkg::Shop" for pathVisibility 1; a value
        // other than 1 or 2 falls through to the bare name.
        String label = getName();
        if (getModel() != null && pathVisibility != 0) {
            if (pathVisibility == 1) {
                if (getModel().getNamespace() != null) {
                    label = getModel().getNamespace().getNameString() + "::" + getName();
                }
            } else if (pathVisibility == 2) {
                String path = PackagePresentation.getFullPathString(getModel());
                // An empty full path, as for an element with no enclosing package, leaves the name
                // unqualified rather than producing "::Shop".
                if (!path.equals("")) {
                    label = path + "::" + getName();
                }
            }
        }
        // A null name becomes the empty string, so callers can measure the label without a null
        // check.
        if (label == null) {
            label = "";
        }
        return label;
    }

    public int getPathVisibility() {
        return pathVisibility;
    }

    public void setPathVisibility(int visibility) {
        // Setting the current value again is a no-op, so it neither notifies observers nor
        // triggers a resize.
        if (pathVisibility != visibility) {
            setChanged();
            pathVisibility = visibility;
            resize();
        }
    }

    /**
     * The name is bold, and italic for an abstract classifier.
     */
    public Font getNameFont() {
        int style = Font.BOLD;
        // The instanceof test guards the cast in getClassifier, so a null or non-classifier model
        // just gets a plain bold font.
        if (getModel() instanceof Classifier && getClassifier().isAbstract()) {
            style |= Font.ITALIC;
        }
        return getFont().deriveFont(style);
    }

    //////////////////////////////////////////////////////////////
    // display flags

    /**
     * Whether the element's stereotype has an icon (actor, boundary, control, entity,
     * interface), so that it is shown in icon notation when created.
     */
    public static boolean hasIcon(ModelElement2 element) {
        // The stereotype name is compared case-sensitively, so "Actor" does not count as an icon
        // stereotype.
        if (element == null || element.getStereotype() == null) {
            return false;
        }
        String s = element.getStereotype().getNameString();
        return "actor".equals(s) || "boundary".equals(s) || "control".equals(s)
                || "entity".equals(s) || "interface".equals(s);
    }

    public boolean isIconNotation() {
        return iconNotation;
    }

    public void setIconNotation(boolean iconNotation) {
        // Unlike the other flag setters this does not call resize; the icon sizes take effect
        // through getMinWidth, getDefaultWidth and getDefaultHeight the next time a resize runs.
        if (this.iconNotation != iconNotation) {
            setChanged();
            this.iconNotation = iconNotation;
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

    /**
     * The String overloads go through isTrue, so null or any text other than "true" turns the flag
     * off.
     */
    public void setAllAttributeVisibility(String visibility) {
        setAllAttributeVisibility(isTrue(visibility));
    }

    public boolean getAllOperationVisibility() {
        return allOperationVisibility;
    }

    public void setAllOperationVisibility(boolean visibility) {
        if (allOperationVisibility != visibility) {
            setChanged();
            allOperationVisibility = visibility;
            resize();
        }
    }

    public void setAllOperationVisibility(String visibility) {
        setAllOperationVisibility(isTrue(visibility));
    }

    public boolean getVisibilityKindVisibility() {
        return visibilityKindVisibility;
    }

    public void setVisibilityKindVisibility(boolean visibility) {
        if (visibilityKindVisibility != visibility) {
            setChanged();
            visibilityKindVisibility = visibility;
            resize();
        }
    }

    public boolean getAttributeTypeVisibility() {
        return attributeTypeVisibility;
    }

    public void setAttributeTypeVisibility(boolean visibility) {
        if (attributeTypeVisibility != visibility) {
            setChanged();
            attributeTypeVisibility = visibility;
            resize();
        }
    }

    public void setAttributeTypeVisibility(String visibility) {
        setAttributeTypeVisibility(isTrue(visibility));
    }

    public boolean getAttributeInitValueVisibility() {
        return attributeInitValueVisibility;
    }

    public void setAttributeInitValueVisibility(boolean visibility) {
        if (attributeInitValueVisibility != visibility) {
            setChanged();
            attributeInitValueVisibility = visibility;
            resize();
        }
    }

    public void setAttributeInitValueVisibility(String visibility) {
        setAttributeInitValueVisibility(isTrue(visibility));
    }

    public boolean getParameterVisibility() {
        return parameterVisibility;
    }

    public void setParameterVisibility(boolean visibility) {
        if (parameterVisibility != visibility) {
            setChanged();
            parameterVisibility = visibility;
            resize();
        }
    }

    public void setParameterVisibility(String visibility) {
        setParameterVisibility(isTrue(visibility));
    }

    public boolean getParameterTypeVisibility() {
        return parameterTypeVisibility;
    }

    public void setParameterTypeVisibility(boolean visibility) {
        if (parameterTypeVisibility != visibility) {
            setChanged();
            parameterTypeVisibility = visibility;
            resize();
        }
    }

    public void setParameterTypeVisibility(String visibility) {
        setParameterTypeVisibility(isTrue(visibility));
    }

    public boolean getReturnTypeVisibility() {
        return returnTypeVisibility;
    }

    public void setReturnTypeVisibility(boolean visibility) {
        if (returnTypeVisibility != visibility) {
            setChanged();
            returnTypeVisibility = visibility;
            resize();
        }
    }

    public void setReturnTypeVisibility(String visibility) {
        setReturnTypeVisibility(isTrue(visibility));
    }

    /**
     * Settings hold flags as the strings "true" and "false".
     */
    protected static boolean isTrue(String value) {
        // Example: " TRUE " gives true because of trim and equalsIgnoreCase; "yes", "1" and null
        // give false.
        return value != null && value.trim().equalsIgnoreCase("true");
    }

    //////////////////////////////////////////////////////////////
    // compartments

    /**
     * One String[] per attribute, as AttributeFormatter.describeAttribute gives it: visibility,
     * type, name, scope, initial value, derived mark.
     */
    public List getAttributeInfos() {
        List result = new ArrayList();
        if (getModel() instanceof Classifier) {
            // Only Attribute instances are kept, in the classifier's order; other structural
            // features are skipped and yield no row.
            List features = getClassifier().getStructuralFeatures();
            for (int i = 0; i < features.size(); i++) {
                if (features.get(i) instanceof Attribute) {
                    result.add(AttributeFormatter.describeAttribute((Attribute) features.get(i)));
                }
            }
        }
        return result;
    }

    /**
     * One list per operation, as AttributeFormatter.describeOperation gives it: visibility,
     * return type, name, scope, abstract flag, then type and name of each parameter.
     */
    public List getOperationInfos() {
        List result = new ArrayList();
        if (getModel() instanceof Classifier) {
            List features = getClassifier().getBehavioralFeatures();
            for (int i = 0; i < features.size(); i++) {
                if (features.get(i) instanceof Operation) {
                    result.add(AttributeFormatter.describeOperation((Operation) features.get(i)));
                }
            }
        }
        return result;
    }

    /**
     * The attribute as drawn, such as "- count : int = 0", leaving out what the flags hide.
     */
    public String getDummyDrawingAttrStr(String[] info) {
        StringBuffer sb = new StringBuffer();
        // Entries used: 0 visibility, 5 derived mark, 2 name, 1 type, 4 initial value; the scope
        // at index 3 only affects height. Example: {"-", "int", "count", "Instance", "0", null}
        // gives "- count : int = 0", or "- count = 0" with types hidden.
        if (visibilityKindVisibility && info[0] != null && !info[0].equals("")) {
            sb.append(info[0]).append(" ");
        }
        if (info[5] != null) {
            sb.append(info[5]);
        }
        sb.append(info[2]);
        if (attributeTypeVisibility && info[1] != null && !info[1].equals("")) {
            sb.append(" : ").append(info[1]);
        }
        if (attributeInitValueVisibility && info[4] != null && !info[4].equals("")) {
            sb.append(" = ").append(info[4]);
        }
        return sb.toString();
    }

    /**
     * The operation as drawn, such as "+ add(x : int) : int", leaving out what the flags hide.
     */
    public String getDummyDrawingMethodStr(List info) {
        StringBuffer sb = new StringBuffer();
        // An empty visibility entry is skipped so the row does not begin with a stray space.
        if (visibilityKindVisibility && !"".equals(info.get(0))) {
            sb.append(info.get(0)).append(" ");
        }
        sb.append(info.get(2)).append("(");
        if (parameterVisibility) {
            // Parameters follow index 4 as (type, name) pairs, and the i + 1 bound ignores an
            // unpaired last entry. Example: ["+", "int", "add", "Instance", false, "int", "x"]
            // gives "+ add(x : int) : int"; the name is written before the type, the reverse of
            // the stored order.
            for (int i = 5; i + 1 < info.size(); i += 2) {
                if (i > 5) {
                    sb.append(", ");
                }
                sb.append(info.get(i + 1));
                if (parameterTypeVisibility) {
                    sb.append(" : ").append(info.get(i));
                }
            }
        }
        sb.append(")");
        // The return-type entry must be a String or null; an empty one adds no " : " suffix.
        String rt = (String) info.get(1);
        if (returnTypeVisibility && rt != null && !rt.equals("")) {
            sb.append(" : ").append(rt);
        }
        return sb.toString();
    }

    public int getNumOfStaticAttr() {
        List infos = getAttributeInfos();
        int n = 0;
        for (int i = 0; i < infos.size(); i++) {
            // Each description is rebuilt here, so this costs one pass over the classifier's
            // features per call.
            if (classifierScope.equals(((String[]) infos.get(i))[3])) {
                n++;
            }
        }
        return n;
    }

    public int getNumOfStaticOp() {
        List infos = getOperationInfos();
        int n = 0;
        for (int i = 0; i < infos.size(); i++) {
            if (classifierScope.equals(((List) infos.get(i)).get(3))) {
                n++;
            }
        }
        return n;
    }

    //////////////////////////////////////////////////////////////
    // size

    protected double getLineHeight() {
        // "Ag" is measured to cover both ascender and descender; rows never get shorter than
        // lineMinHeight even with a small font.
        return Math.max(lineMinHeight, UIUtil.stringHeight(getFont(), "Ag"));
    }

    public double getMinWidth() {
        // Icon notation uses the icon size as minimum; a box needs at least 50 by 30.
        return iconNotation ? iconWidth : 50;
    }

    public double getMinHeight() {
        return iconNotation ? iconHeight : 30;
    }

    /**
     * The widest of stereotype, name, attribute and operation rows, plus the side spaces; in
     * icon notation the wider of icon and name.
     */
    public double getDefaultWidth() {
        // With no model there is nothing to measure, so the minimum width is used.
        if (getModel() == null) {
            return getMinWidth();
        }
        double nameWidth = UIUtil.stringWidth(getNameFont(), getLabel());
        if (iconNotation) {
            // In icon notation only the icon and the bold name are measured, with no side spaces
            // added.
            return Math.max(iconWidth, nameWidth);
        }
        double width = Math.max(nameWidth,
                UIUtil.stringWidth(getFont(), getStereotypeString()));
        if (allAttributeVisibility) {
            List infos = getAttributeInfos();
            for (int i = 0; i < infos.size(); i++) {
                String s = getDummyDrawingAttrStr((String[]) infos.get(i));
                width = Math.max(width, UIUtil.stringWidth(getFont(), s));
            }
        }
        if (allOperationVisibility) {
            List infos = getOperationInfos();
            for (int i = 0; i < infos.size(); i++) {
                List info = (List) infos.get(i);
                // Entry 4 must be a Boolean; abstract operations are measured in italic, since
                // that is how their width differs from a plain row.
                Font f = ((Boolean) info.get(4)).booleanValue()
                        ? getFont().deriveFont(Font.ITALIC) : getFont();
                width = Math.max(width, UIUtil.stringWidth(f, getDummyDrawingMethodStr(info)));
            }
        }
        // Example: the widest row measuring 120 gives 120 + 2 * 10 = 140, raised to getMinWidth
        // when smaller.
        return Math.max(width + 2 * horizontalOffset, getMinWidth());
    }

    /**
     * Rows of the name compartment, then each shown compartment with its rows; in icon notation
     * the icon with one name row under it.
     */
    public double getDefaultHeight() {
        double line = getLineHeight();
        if (iconNotation) {
            // Example: with a 15-pixel line, icon notation gives 40 + 4 + 15 = 59; this branch is
            // taken even when there is no model.
            return iconHeight + verticalOffset + line;
        }
        if (getModel() == null) {
            return getMinHeight();
        }
        // The name compartment is verticalOffset, one row for the name, one more if a stereotype
        // is shown, then verticalOffset. Example with a 15-pixel line, no stereotype, two
        // attributes of which one is static, operations hidden: 4 + 15 + 4 = 23, plus 4 + 30 + 0.5
        // + 4 = 38.5, so 61.5.
        double height = verticalOffset + line;
        if (!getStereotypeString().equals("")) {
            height += line;
        }
        height += verticalOffset;
        if (allAttributeVisibility) {
            // A shown compartment adds its padding even when it has no rows, so an empty attribute
            // compartment still takes 2 * verticalOffset.
            height += verticalOffset + getAttributeInfos().size() * line
                    + getNumOfStaticAttr() * underlineOffset + verticalOffset;
        }
        if (allOperationVisibility) {
            height += verticalOffset + getOperationInfos().size() * line
                    + getNumOfStaticOp() * underlineOffset + verticalOffset;
        }
        return Math.max(height, getMinHeight());
    }

    /**
     * A plain classifier holds no nested presentations, so the list is returned as it is.
     */
    public List getAllSubSubElements(List subSubElements) {
        // Nothing is added, so the caller's list comes back unchanged.
        return subSubElements;
    }

    //////////////////////////////////////////////////////////////
    // resize limits: not smaller than the default size, not past the container

    public double getMaxResizeRightWidth() {
        // Without a container the box may grow without bound in this direction.
        if (container == null) {
            return Double.MAX_VALUE;
        }
        // Example: container right edge at 300 and box left edge at 100 gives 300 - 100 - 15 =
        // 185, keeping the right edge 15 inside the container.
        return container.getMaxX() - getMinX() - containerOffset;
    }

    public double getMaxResizeDownHeight() {
        if (container == null) {
            return Double.MAX_VALUE;
        }
        return container.getMaxY() - getMinY() - containerOffset;
    }

    public double getMaxResizeLeftWidth() {
        if (container == null) {
            return Double.MAX_VALUE;
        }
        // Growing left moves the left edge while the right edge stays, so the limit is measured
        // from the box's right edge to the container's left edge.
        return getMaxX() - container.getMinX() - containerOffset;
    }

    public double getMaxResizeUpHeight() {
        if (container == null) {
            return Double.MAX_VALUE;
        }
        return getMaxY() - container.getMinY() - containerOffset;
    }

    public double getMinResizeLeftWidth() {
        // The default width is the content width, so dragging any side cannot shrink the box below
        // the text it must show.
        return getDefaultWidth();
    }

    public double getMinResizeRightWidth() {
        return getDefaultWidth();
    }

    public double getMinResizeUpHeight() {
        return getDefaultHeight();
    }

    public double getMinResizeDownHeight() {
        return getDefaultHeight();
    }

    //////////////////////////////////////////////////////////////
    // undo, clone

    public void storeState(Hashtable h) {
        // Keys must match those read in restoreState; an entry stored under another key would be
        // silently skipped on restore.
        h.put("pathVisibility", new Integer(pathVisibility));
        h.put("iconNotation", Boolean.valueOf(iconNotation));
        h.put("allAttributeVisibility", Boolean.valueOf(allAttributeVisibility));
        h.put("allOperationVisibility", Boolean.valueOf(allOperationVisibility));
        h.put("visibilityKindVisibility", Boolean.valueOf(visibilityKindVisibility));
        h.put("attributeTypeVisibility", Boolean.valueOf(attributeTypeVisibility));
        h.put("attributeInitValueVisibility", Boolean.valueOf(attributeInitValueVisibility));
        h.put("parameterVisibility", Boolean.valueOf(parameterVisibility));
        h.put("parameterTypeVisibility", Boolean.valueOf(parameterTypeVisibility));
        h.put("returnTypeVisibility", Boolean.valueOf(returnTypeVisibility));
        super.storeState(h);
    }

    public void restoreState(Hashtable h) {
        setChanged();
        Object o;
        // A missing key leaves the current value in place, so a table from storeState of another
        // class restores only what it holds.
        if ((o = h.get("pathVisibility")) != null) pathVisibility = ((Integer) o).intValue();
        if ((o = h.get("iconNotation")) != null) iconNotation = ((Boolean) o).booleanValue();
        if ((o = h.get("allAttributeVisibility")) != null) allAttributeVisibility = ((Boolean) o).booleanValue();
        if ((o = h.get("allOperationVisibility")) != null) allOperationVisibility = ((Boolean) o).booleanValue();
        if ((o = h.get("visibilityKindVisibility")) != null) visibilityKindVisibility = ((Boolean) o).booleanValue();
        if ((o = h.get("attributeTypeVisibility")) != null) attributeTypeVisibility = ((Boolean) o).booleanValue();
        if ((o = h.get("attributeInitValueVisibility")) != null) attributeInitValueVisibility = ((Boolean) o).booleanValue();
        if ((o = h.get("parameterVisibility")) != null) parameterVisibility = ((Boolean) o).booleanValue();
        if ((o = h.get("parameterTypeVisibility")) != null) parameterTypeVisibility = ((Boolean) o).booleanValue();
        if ((o = h.get("returnTypeVisibility")) != null) returnTypeVisibility = ((Boolean) o).booleanValue();
        super.restoreState(h);
    }

    public Object clone() {
        // Every field this class adds is a primitive, so the copy made by super.clone needs no
        // further work here.
        return super.clone();
    }
}
