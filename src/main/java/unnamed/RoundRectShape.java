package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.RoundRectangle2d;

import java.awt.Shape;

/**
 * Rounded-rectangle shape; width, height and arcs live in roundRect while position is kept in the
 * base class.
 */
public class RoundRectShape extends AbstractShape {

    public RoundRectangle2d roundRect;

    /**
     * コンストラクタ
     */
    public RoundRectShape() {
        // The roundRect from the delegated constructor is replaced here by a default one.
        this(0.0, 0.0, 0.0, 0.0);
        this.roundRect = new RoundRectangle2d();
    }

    /**
     * コンストラクタ
     */
    public RoundRectShape(double x, double y, double w, double h) {
        super.setPosition(x, y);
        this.roundRect = new RoundRectangle2d(x, y, w, h);

    }

    /**
     * コンストラクタ
     */
    public RoundRectShape(double x,
                          double y,
                          double w,
                          double h,
                          double arcW,
                          double arcH) {
        super.setPosition(x, y);
        this.roundRect = new RoundRectangle2d(x, y, w, h, arcW, arcH);

    }

    /**
     * 開始位置を設定する
     */
    public void setPosition(double x, double y) {
        super.setPosition(x, y);
        // Keeps the rectangle in step with the new position; arc sizes are passed nowhere here.
        this.roundRect.setRoundRect(x, y, this.getWidth(), this.getHeight(), getArcWidth(), getArcHeight());
    }

    /**
     * RoundRect を設定する
     */
    public void setRoundBounds(double x, double y, double w, double h) {
        this.roundRect.setRoundRect(x, y, w, h, getArcWidth(), getArcHeight());
        super.setPosition(x, y);
    }

    /**
     * RoundRect を設定する
     */
    public void setRoundBoundsWithArc(double x, double y, double w, double h,
                                      double arcW, double arcH) {
        this.roundRect.setRoundRect(x, y, w, h, arcW, arcH);
        super.setPosition(x, y);
    }

    /**
     * 幅を取得する
     */
    public double getWidth() {
        return this.roundRect.getWidth();
    }

    /**
     * 高さを取得する
     */
    public double getHeight() {
        return this.roundRect.getHeight();
    }

    public int getPartCount() {
        return 1;
    }

    /**
     * roundRect を取得する
     */
    public Shape getPart(int index) {
        // The index is ignored; the single roundRect is always returned.
        return this.roundRect;
    }

    /**
     * roundRect のcorner を取得する
     * ※ roundRect の bounds から　corners[] を作成します
     * @return Pnt2d[]
     */
    public Pnt2d[] getVertices() {
        // Corners follow base position x, y in order top-left, bottom-left, bottom-right,
        // top-right; e.g. x=0,y=0,w=4,h=2 gives (0,0),(0,2),(4,2),(4,0).
        Pnt2d[] corners = new Pnt2d[4];
        double w = this.getWidth();
        double h = this.getHeight();
        corners[0] = new Pnt2d(x, y);
        corners[1] = new Pnt2d(x, y + h);
        corners[2] = new Pnt2d(x + w, y + h);
        corners[3] = new Pnt2d(x + w, y);
        return corners;

    }

    /**
     *  roundRect shape のコピーを作成する
     * @return AbstractShape
     */
    public AbstractShape createShape() {
        // Copy carries the arc sizes as well as the bounds, and the line width.
        RoundRectShape copy = new RoundRectShape(x, y, this.getWidth(),
                this.
                getHeight(),
                                this.getArcWidth(), this.getArcHeight());
        copy.setLineWidth(lineWidth);
        return copy;
    }

    /**
     * roundRect　の　ArcWidth を取得する
     * @return double
     */
    private double getArcWidth() {
        return this.roundRect.getArcWidth();
    }

    /**
     * roundRect　の　ArcHeight を取得する
     * @return double
     */
    private double getArcHeight() {
        return this.roundRect.getArcHeight();
    }

    /**
     * Rounds the corners with the radius; the arcs are twice as wide and high.
     */
    public void setCornerRadius(int radius) {
        this.roundRect.setRoundRect(this.roundRect.x, this.roundRect.y,
                this.roundRect.width, this.roundRect.height, radius * 2, radius * 2);
    }

}
