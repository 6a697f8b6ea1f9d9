package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;

import java.awt.Color;
import java.util.BitSet;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

/**
 * A 'cooked' abstract Figure, lets us establish protocol and
 * minimal functionality for Views.
 */

public abstract class FigureBase extends DiagramElement
                  implements Observer {

    /**
     * Each BitSet marks a single layer index, and masks are built by or-ing them. The indices are
     * visible 0, selectable 1, editable 2, movable 3, resizable 4, hidden 5, highlight 6, focus 7
     * and locked 30.
     */
    public static final BitSet selectableBits = new BitSet();
    public static final BitSet editableBits = new BitSet();
    public static final BitSet visibleBits = new BitSet();
    public static final BitSet movableBits = new BitSet();
    public static final BitSet resizableBits = new BitSet();
    public static final BitSet highlightBits = new BitSet();
    public static final BitSet lockedBits = new BitSet();
    public static final BitSet focusBits = new BitSet();
    public static final BitSet hiddenBits = new BitSet();
    /**
     * Sort key a figure starts with.
     */
    public static final int DEFAULT_DEPTH = 0;
    /**
     * A simple palette for specifying colors by numbers
     */
    public static final Color[] PALETTE;
    private static ResourceBundle resources;

    static {
        // If the bundle is missing, resources stays null and the background falls back to white.
        try {
            resources = ResourceBundle.getBundle(
                ProjectSettings.getBundleName(), Locale.getDefault());
        }
        catch(MissingResourceException mre) {
            resources = null;
        }

	    visibleBits.set        (0);
	    selectableBits.set   	(1);
        editableBits.set 	   (2);
        movableBits.set	       (3);
	    resizableBits.set	     (4);
        hiddenBits.set	        (5);
	    highlightBits.set	    (6);
	    focusBits.set			(7);
        lockedBits.set		      (30);

        // Create a simple palette
        PALETTE = new Color[16];
        // Index 0 is kept for the background colour, which is set below. Indices 1 to 15 are fixed
        // colours.
        PALETTE[1] = Color.white;
        PALETTE[2] = Color.black;
        PALETTE[3] = Color.blue;
        PALETTE[4] = Color.red;
        PALETTE[5] = Color.green;
        PALETTE[6] = Color.gray;
        PALETTE[7] = Color.lightGray;
        PALETTE[8] = Color.pink;
        PALETTE[9] = Color.cyan;
        PALETTE[10] = Color.magenta;
        PALETTE[11] = Color.orange;
        PALETTE[12] = new Color(255, 255, 153);
        PALETTE[13] = new Color(255, 204, 255);
        PALETTE[14] = new Color(204, 255, 255);
        PALETTE[15] = new Color(153, 204, 255);

        if (resources == null) {
            PALETTE[0] = Color.white;
        }
        else {
            // The background parts are parsed as decimal ints, so "255", "255", "204" gives
            // Color(255,255,204). Only a missing key falls back to white. A bad number escapes the
            // static initializer.
            try {
                String red = resources.getString("BackgroundRed");
                String green = resources.getString("BackgroundGreen");
                String blue = resources.getString("BackgroundBlue");

                Color c = new Color(
                    Integer.parseInt(red),
                    Integer.parseInt(green),
                    Integer.parseInt(blue));
                PALETTE[0] = c;
            }
            catch(MissingResourceException e) {
                PALETTE[0] = Color.white;
            }
        }

	    // This call must come after the bits are set, because resizableBits is passed as the layer
	    // default.
	    DiagramElement.setLayerDefaults(resizableBits);
        DiagramElement.setShadowOffset(5.0, 5.0);
    }

/**
 * Answers the background color of the presentation
 */
public static Color getBackgroundColor() { return PALETTE[0]; }

/**
 * False by default, so propagateSelection does nothing until setUpdateEnabled(true) is called.
 */
protected boolean updateEnabled = false;

protected boolean dirty = false;

/**
 * Answers the update flag.
 */
public boolean isUpdateEnabled() { return updateEnabled; }

/**
 * Apply any label presentation data to the given textNode.
 */
protected static void applyLabelPresentation(TextFigure t, LabelPresentation pr) {

	// If the presentation has changed
	if (((PresentationWrapper)t.getUserObject()).getPresentation() != pr)
	    t.setUserObject(new PresentationWrapper(((PresentationWrapper)t.getUserObject()).getModel(), pr));

	// The model supplies the contents of the label
	if (pr != null && pr.getVisibility() && !pr.getLabel().equals("")) {
	    // The label is shown only when pr is non-null, visible and has a non-empty label.
	    // Otherwise it is hidden and not drawn.
	    t.setVisible(true);
	    t.setDrawable(true);
	    t.setText(pr.getLabel());			// source of display text
	    t.setLabel(pr.getLabel());
	    t.setFont(pr.getFont());
	    t.setBoundsRect(pr.getRect());
	}
	else {
	    t.setVisible(false);
	    t.setDrawable(false);
	}
}

/**
 * While updates are enabled, puts the text children lying on the
 * given layers into focus and editing mode.
 */
public void propagateSelection(BitSet layerMask) {
	if (!updateEnabled)
	    return;

	List children = this.getChildSnapshot();
	int sz = children.size();
	DiagramElement child;
	for (int i = 0; i < sz; i++) {
	    child = (DiagramElement)children.get(i);
	    // Only text nodes on at least one layer of layerMask become focused and editing. Other
	    // children are left untouched.
	    if (child.intersectsLayers(layerMask)) {
		if (child instanceof AbstractTextNode) {
		    ((AbstractTextNode)child).setFocused(true);
		    ((AbstractTextNode)child).setEditing(true);
		}
	    }
	}
}

/**
 * Sets the update flag.
 */
public void setUpdateEnabled(boolean b) {
	this.updateEnabled = b;
}

/**
 * For Observer interface
 */
public abstract void update(Observable model, Object arg);

}
