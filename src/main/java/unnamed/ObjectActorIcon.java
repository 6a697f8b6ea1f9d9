/*
 * Draws a stick figure from five child shapes placed inside the bounds of a rectangle
 * presentation: square head, vertical body, horizontal arms and two legs. The constructor adds the
 * children, registers each as a listener, and applies color index, font size and line width.
 * Positions are computed only by resetLineStyle, from the presentation's location, its width and
 * usableHeight, which drops 15 units when setFilled has set the label flag. Style setters forward
 * to all five children, setFillColor only to the head, and setDepth gives each child a different
 * depth below the icon's.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.awt.Color;

/**
 * Stick figure laid out inside a rectangle presentation.
 */
public class ObjectActorIcon extends IconBase {

    /**
     * head figure
     */
    private RectangleShape headerShape;
    /**
     * figure between head figure and lower figures
     */
    private PolylineFigure leftBar;
    /**
     * mid bar Figure
     */
    private PolylineFigure midBar;
    /**
     * lower left figure
     */
    private PolylineFigure lowerLeft;
    /**
     * lower right figure
     */
    private PolylineFigure lowerRight;

    /**
     * presentation
     */
    private RectPresentation presentation;
    /**
     * this object has name label
     */
    private boolean hasNameLabel = false;

    /**
     * Construct
     * @param rectPresentation
     */
    public ObjectActorIcon(RectPresentation rectPresentation) {
        // The presentation is kept and read again on each layout, so its later moves or resizes
        // show up at the next resetLineStyle.
        presentation = rectPresentation;

        //construct drawers
        headerShape = new RectangleShape();
        headerShape.setOpaque(true);
        addFigure(headerShape, true);
        addListener(headerShape);

        leftBar = new PolylineFigure();
        addFigure(leftBar, true);
        addListener(leftBar);

        midBar = new PolylineFigure();
        addFigure(midBar, true);
        addListener(midBar);

        lowerLeft = new PolylineFigure();
        addFigure(lowerLeft, true);
        addListener(lowerLeft);

        lowerRight = new PolylineFigure();
        addFigure(lowerRight, true);
        addListener(lowerRight);

        // Applied after all five children exist, because each setter touches every child.
        setColorIndex(1);
        setFontSize(7);
        setLineWidth(2);
    }

    /**
     * set depth
     * @param depth
     */
    public void setDepth(int depth) {
        // Each child gets its own depth below the icon's: depth 20 gives head 19, body 18, arms
        // 17, left leg 16 and right leg 15.
        super.setDepth(depth);
        headerShape.setDepth(depth - 1);
        leftBar.setDepth(depth - 2);
        midBar.setDepth(depth - 3);
        lowerLeft.setDepth(depth - 4);
        lowerRight.setDepth(depth - 5);
    }

    /**
     * set highlight
     * @param highlightType
     */
    public void setHighlight(int highlightType) {
        headerShape.setHighlight(highlightType);
        leftBar.setHighlight(highlightType);
        midBar.setHighlight(highlightType);
        lowerLeft.setHighlight(highlightType);
        lowerRight.setHighlight(highlightType);
    }

    /**
     * refresh all shapes
     */
    public void resetLineStyle() {
        // The only place positions are computed; call it after the presentation changes or after
        // setFilled, otherwise the old layout stays.
        layoutHeader();
        layoutBody();
        layoutMid();
        layoutLower();
    }

    /**
     * get width of presentation
     * @return double
     */
    private double presentationWidth() {
        return presentation.getWidth();
    }

    /**
     * height available for the figure, without the name label
     * @return double
     */
    private double usableHeight() {
        double height = presentation.getHeight();
        if (hasNameLabel) {
            // A name label reserves 15 units at the bottom, so every part is scaled to the
            // remaining height.
            height -= 15;
        }
        return height;
    }

    /**
     * layout header
     */
    private void layoutHeader() {
        Pnt2d location = presentation.getLocation();

        // The head is a square a third of the usable height wide, centered horizontally. For
        // example, height 90 without label and width 60 give w = 30 and x = location.x + 15.
        int w = (int) (usableHeight() / 3);
        int x = (int) (location.x + (presentationWidth() - w) / 2);
        int leftX = x;
        headerShape.setLocation(leftX, location.y);
        headerShape.setWidth(w);
        headerShape.setHeight(w);
    }

    /**
     * layout body figure shape
     */
    private void layoutBody() {
        Pnt2d location = presentation.getLocation();

        // this is line like '|'
        Pnt2d linePoints[] = new Pnt2d[2];
        // The body runs from one third to two thirds of the usable height at the horizontal
        // center; height 90 gives a line from y+30 to y+60.
        int y = (int) (usableHeight() / 3);

        linePoints[0] = new Pnt2d(location.x + presentationWidth() / 2, location.y + y);
        linePoints[1] = new Pnt2d(location.x + presentationWidth() / 2, location.y + y * 2);
        leftBar.resetPoints(linePoints);

    }

    /**
     * layout mid figure
     */
    private void layoutMid() {
        Pnt2d location = presentation.getLocation();

        //horizontal-line
        Pnt2d linePoints[] = new Pnt2d[2];
        // The arms are inset by a sixth of the width on each side at 45% of the usable height.
        // Width 60 and height 90 give a line from x+10 to x+50 at y+40.5.
        int leftX = (int) (presentationWidth() / 6);

        linePoints[0] = new Pnt2d(location.x + leftX, location.y + usableHeight() * 0.45);
        linePoints[1] = new Pnt2d(location.x + presentationWidth() - leftX, location.y + usableHeight() * 0.45);
        midBar.resetPoints(linePoints);
    }

    /**
     * layout lower left and right figure
     */
    private void layoutLower() {
        Pnt2d location = presentation.getLocation();

        // The legs start at the body's lower end (twice the truncated third) and reach the bottom
        // of the usable height, inset by a sixth of the width like the arms.
        int y = (int) (usableHeight() / 3);

        int leftX = (int) (presentationWidth() / 6);
        // lower-left
        Pnt2d lowerLeftPoints[] = new Pnt2d[2];
        lowerLeftPoints[0] = new Pnt2d(location.x + presentationWidth() / 2, location.y + y * 2);
        lowerLeftPoints[1] = new Pnt2d(location.x + leftX, location.y + usableHeight());
        lowerLeft.resetPoints(lowerLeftPoints);

        // lower-right
        Pnt2d lowerRightPoints[] = new Pnt2d[2];
        lowerRightPoints[0] = new Pnt2d(location.x + presentationWidth() / 2, location.y + y * 2);
        lowerRightPoints[1] = new Pnt2d(location.x + presentationWidth() - leftX, location.y + usableHeight());
        lowerRight.resetPoints(lowerRightPoints);
    }

    /**
     * set line width
     * @param width
     */
    public void setLineWidth(int width) {
        headerShape.setLineWidth(width);
        leftBar.setLineWidth(width);
        midBar.setLineWidth(width);
        lowerLeft.setLineWidth(width);
        lowerRight.setLineWidth(width);
    }

    /**
     * set font size
     * @param size
     */
    public void setFontSize(int size) {
        headerShape.setFontSize(size);
        leftBar.setFontSize(size);
        midBar.setFontSize(size);
        lowerLeft.setFontSize(size);
        lowerRight.setFontSize(size);
    }

    /**
     * set color
     * @param colorIndex
     */
    public void setLineStyle(int style) {
        // Forwards the line style to all five children.
        headerShape.setLineStyle(style);
        leftBar.setLineStyle(style);
        midBar.setLineStyle(style);
        lowerLeft.setLineStyle(style);
        lowerRight.setLineStyle(style);
    }

    /**
     * Forwards the color index to all five children.
     */
    public void setColorIndex(int colorIndex) {
        headerShape.setColorIndex(colorIndex);
        leftBar.setColorIndex(colorIndex);
        midBar.setColorIndex(colorIndex);
        lowerLeft.setColorIndex(colorIndex);
        lowerRight.setColorIndex(colorIndex);
    }

    /**
     * Only the head takes a fill color; it is the one child made opaque.
     */
    public void setFillColor(Color color) {
        headerShape.setColor(color);
    }

    /**
     * set flag
     * @param hasName
     */
    public void setFilled(boolean hasName) {
        // Changes the layout only at the next resetLineStyle.
        hasNameLabel = hasName;
    }

}
