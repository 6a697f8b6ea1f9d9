/*
 * Painter that shifts the Graphics2D origin by a stored offset, so later drawing on the same
 * context is moved; the default offset is zero.
 */
package unnamed;

import java.awt.Graphics2D;

public class PointOffset extends DiagramPainter {
    public double offsetX;
    public double offsetY;

    public PointOffset() {
        this(0.0D, 0.0D);
    }

    public PointOffset(double x, double y) {
        setOffset(x, y);
    }

    public void setOffset(double x, double y) {
        offsetX = x;
        offsetY = y;
    }

    @Override
	public void paint(Graphics2D g) {
        g.translate(offsetX, offsetY);
    }
}
