package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.awt.Color;

/**
 * Entity icon of a classifier: a circle standing on a short line, centred in the presentation's
 * box. With a name label below it the icon leaves the lowest 15 units free.
 */
public class EntityIcon extends IconBase {

    private RectPresentation presentation;
    private RectangleShape circle;
    private PolylineFigure baseLine;
    private boolean hasNameLabel = false;

    public EntityIcon(RectPresentation presentation) {
        this.presentation = presentation;
        circle = new RectangleShape();
        circle.setFilled(true);
        addChildChecked(circle, true);
        // Each part is both a child and a listener of the icon, so the icon's state changes reach
        // it.
        addListener((StateListener) circle);
        baseLine = new PolylineFigure();
        addChildChecked(baseLine, true);
        addListener((StateListener) baseLine);
        refreshShapes();
    }

    /**
     * Lays the parts out from the presentation's location and size. For a box 40 wide and 40 high
     * at (0,0) with no label, the circle is 40 across and the line runs along y 40 from x 0 to 40.
     */
    public void refreshShapes() {
        Pnt2d pos = presentation.getLocation();
        double w = presentation.getWidth();
        double h = presentation.getHeight();
        if (hasNameLabel) {
            // Example: a box 40 by 55 at (0,0) with a label gives h 40, a circle 40 across at
            // (0,0) and the line at y 40.
            h -= 15.0;
        }
        // Centred along the longer side. A box 60 wide and 40 high at (0,0) puts the circle at x
        // 10, 40 across.
        double d = Math.min(w, h);
        double left = pos.x + (w - d) / 2.0;
        double top = pos.y + (h - d) / 2.0;
        circle.setBounds(left, top, d, d);
        baseLine.setPoints(new Pnt2d[] { new Pnt2d(left, top + d), new Pnt2d(left + d, top + d) });
    }

    /**
     * Only lays the parts out again.
     */
    public void resetLineStyle() {
        refreshShapes();
    }

    /**
     * True when the name label is drawn below the icon, which then leaves room for it.
     */
    public void setFilled(boolean hasNameLabel) {
        // Takes effect only at the next refreshShapes.
        this.hasNameLabel = hasNameLabel;
    }

    public void setLineWidth(int width) {
        circle.setLineWidth(width);
        baseLine.setLineWidth(width);
    }

    public void setOutlineWidth(int width) {
        setLineWidth(width);
    }

    /**
     * Only the circle is given a font size.
     */
    public void setFontSize(int size) {
        circle.setFontSize(size);
    }

    public void setFillColor(Color color) {
        circle.setFillColor(color);
    }

    public void setLineStyle(int style) {
        circle.setLineStyle(style);
        baseLine.setLineStyle(style);
    }

    public void setDrawStyle(int style) {
        setLineStyle(style);
    }

    /**
     * A positive size gives the circle a drop shadow; 0 removes it.
     */
    public void setShadowSize(int size) {
        // Only bit 2 changes; the circle's other flags are kept.
        circle.setFlags(size > 0 ? (circle.getFlags() | 2) : (circle.getFlags() & ~2));
    }

    /**
     * The parts sort just below the icon.
     */
    public void setSortKey(int key) {
        super.setSortKey(key);
        circle.setSortKey(key - 1);
        baseLine.setSortKey(key - 2);
    }

    public void setFlags(int flags) {
        // The circle gets exactly these flags, so this replaces a shadow that setShadowSize set
        // earlier.
        circle.setFlags(flags);
        super.setFlags(flags);
    }
}
