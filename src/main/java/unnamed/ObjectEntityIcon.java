/*
 * Icon made of a filled rectangle and a horizontal line along its bottom edge, both sized from a
 * RectPresentation. resetLineStyle recomputes both figures from the presentation's location, width
 * and height; when filled is true the height is reduced by 15, which also moves the line up. Line
 * style, width, foreground and fill mode go to both figures, while font size and fill color go
 * only to the rectangle. Both figures are also registered as state listeners.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.awt.Color;

/**
 * 矩形とその下辺の線から成る表示要素です。
 */
public class ObjectEntityIcon extends IconBase {

    /**
     * <code>true</code>の場合、高さを15減らして表示します。
     */
    private boolean filled = false;

    /**
     * 上段の長方形を構成する表示要素を表します。
     */
    private RectangleShape topLine;

    /**
     * 下段の線を構成する表示要素を表します。
     */
    private PolylineFigure bottomLine;

    /**
     * 対象の矩形プレゼンテーション
     */
    private RectPresentation presentation;

    /**
     * コンストラクタ
     * @param aPackagePresentation 対象の矩形プレゼンテーション
     */
    public ObjectEntityIcon(RectPresentation aPackagePresentation) {
        presentation = aPackagePresentation;
        topLine = new RectangleShape();
        topLine.setFillEnabled(true);
        addFigure(topLine, true);
        addStateListener((StateListener)topLine);
        bottomLine = new PolylineFigure();
        addFigure(bottomLine, true);
        addStateListener((StateListener)bottomLine);
        // Style, width 7 and foreground are set after both figures are added, so each setter
        // reaches both.
        setLineStyle(1);
        setLineWidth(7);
        setForeground(2);
    }

    /**
     * 深さを設定します。子要素はそれより手前に置きます。
     */
    public void setDepth(int aIndex) {
        super.setDepth(aIndex);
        // Children sit one and two steps below the icon's index. Example: setDepth(10) puts the
        // rectangle at 9 and the line at 8.
        topLine.setDepth(aIndex - 1);
        bottomLine.setDepth(aIndex - 2);
    }

    /**
     * 子要素の塗りつぶしモードを設定します。
     */
    public void setFillMode(int aIndex) {
        topLine.setFillMode(aIndex);
        bottomLine.setFillMode(aIndex);
    }

    public void resetLineStyle() {
        // Must be called after the presentation changes or after setFilled, which only stores the
        // flag.
        updateTopLine();
        updateBottomLine();
    }

    public void setFilled(boolean filled1) {
        filled = filled1;
    }

    private double presentationWidth() {
        return presentation.getWidth();
    }

    private double presentationHeight() {
        double presentationHeight = presentation.getHeight();

        // Example: height 60 with filled true gives 45.
        if (filled) {
            presentationHeight -= 15;
        }

        return presentationHeight;
    }

    /**
     * 上段の表示を更新します。
     */
    private void updateTopLine() {


        Pnt2d location = presentation.getLocation();
        double width = presentationWidth();
        double height = presentationHeight();

        topLine.setLocation(location.x, location.y);
        topLine.setWidth(width);
        topLine.setHeight(height);
    }

    /**
     * 下段の表示を更新します。
     */
    private void updateBottomLine() {
        Pnt2d location = presentation.getLocation();
        double width = presentationWidth();
        double height = presentationHeight();

        Pnt2d[] points = new Pnt2d[2];
        // The line runs along the rectangle's bottom edge. Example: location (10, 20), width 80,
        // height 45 give (10, 65) to (90, 65).
        points[0] = new Pnt2d(location.x, location.y + height);
        points[1] = new Pnt2d(location.x + width, location.y + height);
        bottomLine.setPoints(points);
    }

    /**
     * @param aColor 前景色
     */
    public void setForeground(int aColor) {
        topLine.setForeground(aColor);
        bottomLine.setForeground(aColor);
    }

    public void setLineWidth(int aStroke) {
        // The line width is stored as the stroke of both figures.
        topLine.setStroke(aStroke);
        bottomLine.setStroke(aStroke);
    }

    public void setLineStyle(int aLineType) {
        topLine.setLineType(aLineType);
        bottomLine.setLineType(aLineType);
    }

    public void setFontSize(int size) {
        // Only the rectangle takes the font size.
        topLine.setFontSize(size);
    }

    public void setFillColor(Color aPaoperty) {
        topLine.setFillColor(aPaoperty);
    }
}
