package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.Observable;

import unnamed.UIUtil;

/**
 * Presentation of an action state of an activity graph: a capsule showing the state's name
 * (its action), centred on one line while auto resize is on.
 */
public class ActionStatePresentation extends SimpleStatePresentation {

    public static final long serialVersionUID = -3356312964286810927L;

    /** Space left and right of the text, inside the rounded ends. */
    public static final double labelSideOffset = 10.0;

    /** Space above and below the text. */
    public static final double labelVerticalOffset = 10.0;

    public String getLabel() {
        String name = getName();
        // A state without a name shows an empty label. The size then comes from the minimums.
        return name == null ? "" : name;
    }

    public double getMinWidth() {
        return 40;
    }

    public double getMinHeight() {
        return 30;
    }

    /**
     * The text on one line, the side spaces and room for the rounded ends.
     */
    public double getDefaultWidth() {
        double textWidth = UIUtil.stringWidth(getFont(), getLabel());
        // Example: text 50 wide with a height of 30 gives 10 + 50 + 10 + 15 = 85.
        double width = labelSideOffset + textWidth + labelSideOffset + getDefaultHeight() / 2.0;
        return Math.max(width, getMinWidth());
    }

    public double getDefaultHeight() {
        double textHeight = UIUtil.stringHeight(getFont(), getLabel());
        // Example: text 14 high gives 10 + 14 + 10 = 34. Anything under 30 falls back to the
        // minimum.
        return Math.max(labelVerticalOffset + textHeight + labelVerticalOffset, getMinHeight());
    }

    public void update(Observable o, Object arg) {
        super.update(o, arg);
    }

    public Object clone() {
        return super.clone();
    }
}
