/*
 * Base class for painters. save stores the current Graphics2D transform and restore sets it back,
 * so paint can change the transform in between; resetIdentity applies the shared identity
 * transform.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public abstract class DiagramPainter {
    public static final AffineTransform IDENTITY =
            new AffineTransform();

    public AffineTransform savedTransform = null;

    public void save(Graphics2D g) {
        this.savedTransform = g.getTransform();
    }

    public void restore(Graphics2D g) {
        g.setTransform(this.savedTransform);
    }

    public static void resetIdentity(Graphics2D g) {
        g.setTransform(IDENTITY);
    }

    public abstract void paint(Graphics2D g);

}
