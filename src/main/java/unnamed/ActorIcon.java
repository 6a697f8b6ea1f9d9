package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.awt.Color;

/**
 * Actor icon of a classifier: a stick figure (round head, body, arms and two legs) filling the
 * presentation's box. With a name label below it the figure leaves the lowest 15 units free.
 */
public class ActorIcon extends IconBase {

    private RectPresentation presentation;
    private RectangleShape head;
    private PolylineFigure body;
    private PolylineFigure arms;
    private PolylineFigure legs;
    private boolean hasNameLabel = false;

    public ActorIcon(RectPresentation presentation) {
        this.presentation = presentation;
        head = new RectangleShape();
        head.setFilled(true);
        addChildChecked(head, true);
        addListener((StateListener) head);
        body = new PolylineFigure();
        addChildChecked(body, true);
        addListener((StateListener) body);
        arms = new PolylineFigure();
        addChildChecked(arms, true);
        addListener((StateListener) arms);
        legs = new PolylineFigure();
        addChildChecked(legs, true);
        addListener((StateListener) legs);
        refreshShapes();
    }

    /**
     * Lays the parts out from the presentation's location and size. For a box 40 wide and 60 high
     * at (0,0) with no label, the head is 20 across at (10,0), the arms run at y 30 and the legs
     * end in the bottom corners.
     */
    public void refreshShapes() {
        Pnt2d pos = presentation.getLocation();
        double w = presentation.getWidth();
        double h = presentation.getHeight();
        if (hasNameLabel) {
            // The label takes the bottom 15 units, so the figure uses only the height above it.
            h -= 15.0;
        }
        // The head diameter is half the shorter side, so the head fits in both wide and tall
        // boxes.
        double d = Math.min(w, h) / 2.0;
        double cx = pos.x + w / 2.0;
        head.setBounds(cx - d / 2.0, pos.y, d, d);
        // The hip sits two thirds down the figure; the body runs from the bottom of the head to
        // it.
        double hip = pos.y + h * 2.0 / 3.0;
        body.setPoints(new Pnt2d[] { new Pnt2d(cx, pos.y + d), new Pnt2d(cx, hip) });
        // Arms sit halfway between the bottom of the head and the hip: with d 20 and hip 40 that
        // is 30.
        double armY = pos.y + d + (hip - pos.y - d) / 2.0;
        arms.setPoints(new Pnt2d[] { new Pnt2d(pos.x, armY), new Pnt2d(pos.x + w, armY) });
        // One polyline from the bottom-left corner up to the hip and back down to the bottom-right
        // corner.
        legs.setPoints(new Pnt2d[] { new Pnt2d(pos.x, pos.y + h), new Pnt2d(cx, hip), new Pnt2d(pos.x + w, pos.y + h) });
    }

    public void resetLineStyle() {
        refreshShapes();
    }

    /**
     * True when the name label is drawn below the icon, which then leaves room for it.
     */
    public void setFilled(boolean hasNameLabel) {
        // No relayout happens here; refreshShapes must run before the label space takes effect.
        this.hasNameLabel = hasNameLabel;
    }

    public void setLineWidth(int width) {
        head.setLineWidth(width);
        body.setLineWidth(width);
        arms.setLineWidth(width);
        legs.setLineWidth(width);
    }

    public void setOutlineWidth(int width) {
        setLineWidth(width);
    }

    public void setFontSize(int size) {
        head.setFontSize(size);
    }

    public void setFillColor(Color color) {
        head.setFillColor(color);
    }

    public void setLineStyle(int style) {
        head.setLineStyle(style);
        body.setLineStyle(style);
        arms.setLineStyle(style);
        legs.setLineStyle(style);
    }

    public void setDrawStyle(int style) {
        setLineStyle(style);
    }

    /**
     * A positive size gives the head a drop shadow; 0 removes it.
     */
    public void setShadowSize(int size) {
        // Only bit 2 of the head's flags is switched; its other bits are kept.
        head.setFlags(size > 0 ? (head.getFlags() | 2) : (head.getFlags() & ~2));
    }

    /**
     * The parts sort just below the icon.
     */
    public void setSortKey(int key) {
        super.setSortKey(key);
        head.setSortKey(key - 1);
        body.setSortKey(key - 2);
        arms.setSortKey(key - 2);
        legs.setSortKey(key - 2);
    }

    public void setFlags(int flags) {
        // Only the head gets these flags; body, arms and legs keep their own.
        head.setFlags(flags);
        super.setFlags(flags);
    }
}
