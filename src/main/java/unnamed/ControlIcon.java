/*
 * Draws a filled box with two short connector lines for a rectangle presentation, taking its
 * position and size from that presentation whenever refreshGeometry runs. The box and both
 * connectors are children that also receive state events. Most setters pass line, colour, layer
 * and sort settings to all three children, while fill settings reach only the box. The shortened
 * flag trims the box height to leave room for a label below it, and takes effect on the next
 * refreshGeometry call.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.awt.Color;

public class ControlIcon extends IconBase {
    /**
     * Starts unshortened with outline index 1, fill index 7 and flags 2; no child gets a position
     * here, because positions are set only when refreshGeometry runs.
     */
    public ControlIcon(RectPresentation rect) {
        shortened = false;
        presentation = rect;
        boxShape = new RectangleShape();
        boxShape.setFilled(true);
        addChildChecked(boxShape, true);
        addListener((StateListener) boxShape);
        upperConnector = new PolylineFigure();
        addChildChecked(upperConnector, true);
        addListener((StateListener) upperConnector);
        lowerConnector = new PolylineFigure();
        appendChild(lowerConnector);
        addListener((StateListener) lowerConnector);
        setOutlineIndex(1);
        setFillIndex(7);
        setFlags(2);
    }

    /**
     * Children sort just below the icon: with value 10 the box gets 9, the upper connector 8 and
     * the lower connector 7.
     */
    public void setSortKey(int value) {
        super.setSortKey(value);
        boxShape.setSortKey(value - 1);
        upperConnector.setSortKey(value - 2);
        lowerConnector.setSortKey(value - 3);
    }

    /**
     * Sets the layer of the three children only.
     */
    public void setDepth(int depth) {
        boxShape.setLayer(depth);
        upperConnector.setLayer(depth);
        lowerConnector.setLayer(depth);
    }

    /**
     * Recomputes all three children from the presentation's current location and size, so call it
     * after the presentation or the shortened flag changes.
     */
    public void refreshGeometry() {
        positionBox();
        positionUpperConnector();
        positionLowerConnector();
    }

    /**
     * Only stores the flag; the box height changes on the next refreshGeometry.
     */
    public void setShortened(boolean shorten) {
        shortened = shorten;
    }

    /**
     * With a name label below it the box leaves room for the label, as setShortened(true) does.
     */
    public void setFilled(boolean hasNameLabel) {
        setShortened(hasNameLabel);
    }

    public void setLineWidth(int width) {
        boxShape.setLineWidth(width);
        upperConnector.setLineWidth(width);
        lowerConnector.setLineWidth(width);
    }

    public void setLineStyle(int style) {
        boxShape.setLineStyle(style);
        upperConnector.setLineStyle(style);
        lowerConnector.setLineStyle(style);
    }

    public void setFontSize(int size) {
        boxShape.setFontSize(size);
    }

    public void resetLineStyle() {
        refreshGeometry();
    }

    private double getBoxWidth() {
        return presentation.getWidth();
    }

    /**
     * When shortened, the box is 15 units shorter than the presentation, so a height of 60 becomes
     * 45.
     */
    private double getBoxHeight() {
        double h = presentation.getHeight();
        if (shortened)
            h -= 15D;
        return h;
    }

    private void positionBox() {
        Pnt2d pos = presentation.getLocation();
        boxShape.setPosition(pos.x, pos.y);
        boxShape.setWidth(getBoxWidth());
        boxShape.setHeight(getBoxHeight());
    }

    /**
     * Both connectors start at the top centre of the box and run an eighth of the box width to the
     * right; this one rises by an eighth of the height. A box at (0,0) of 80 by 40 gives a line
     * from (40,0) to (50,-5).
     */
    private void positionUpperConnector() {
        Pnt2d pos = presentation.getLocation();
        double w = getBoxWidth();
        double h = getBoxHeight();
        Pnt2d pnts[] = new Pnt2d[2];
        pnts[0] = new Pnt2d(pos.x + w / 2D, pos.y);
        pnts[1] = new Pnt2d((pos.x + w / 2D) + w / 8D, pos.y - h / 8D);
        upperConnector.setPoints(pnts);
    }

    /**
     * Mirror of the upper connector that drops by an eighth of the height instead, so the same box
     * gives (40,0) to (50,5).
     */
    private void positionLowerConnector() {
        Pnt2d pos = presentation.getLocation();
        double w = getBoxWidth();
        double h = getBoxHeight();
        Pnt2d pnts[] = new Pnt2d[2];
        pnts[0] = new Pnt2d(pos.x + w / 2D, pos.y);
        pnts[1] = new Pnt2d((pos.x + w / 2D) + w / 8D, pos.y + h / 8D);
        lowerConnector.setPoints(pnts);
    }

    /**
     * The box and the icon itself take the same flags.
     */
    public void setFlags(int flag) {
        boxShape.setFlags(flag);
        super.setFlags(flag);
    }

    /**
     * Only the box has a fill; the connectors take the outline colour alone.
     */
    public void setFillIndex(int index) {
        boxShape.setFillColorIndex(index);
    }

    public void setOutlineIndex(int index) {
        boxShape.setOutlineColorIndex(index);
        upperConnector.setOutlineColorIndex(index);
        lowerConnector.setOutlineColorIndex(index);
    }

    public void setFillColor(Color color) {
        boxShape.setFillColor(color);
    }

    private RectangleShape boxShape;
    private PolylineFigure upperConnector;
    private PolylineFigure lowerConnector;
    private boolean shortened;
    private RectPresentation presentation;
}
