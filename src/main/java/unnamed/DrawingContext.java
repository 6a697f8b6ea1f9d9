/*
 * Carries the state that drawing code needs: the Graphics target, camera, color table, canvas,
 * highlight and lock flags, clip masks and a bounds rectangle. An anti-aliasing flag is stored by
 * setAntiAliasing, while applyAntiAliasing writes the rendering hint straight onto the current
 * Graphics, and neither one calls the other.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.BitSet;

public class DrawingContext {

    // ViewContext オブジェクト
    public Camera viewContext;

    // graphics
    public  Graphics        graphics;
    // colors
    public  Color[]         colors;

    public DiagramCanvas    view;

    public boolean          highlighted;
    public boolean          locked;

    public BitSet[]         clipMasks;

    private boolean antiAliasing = false;

    /**
     * Created once and only changed in place, so bounds is never null.
     */
    private Rectangle2d bounds = new Rectangle2d();

    /**
     * Everything starts null or false; callers set the graphics and the other parts before
     * drawing.
     */
    public DrawingContext() {
        this.graphics = null;
        this.colors = null;
        this.viewContext = null;
        this.view = null;
        this.highlighted = false;
        this.locked = false;

        this.clipMasks = null;

    }

    public DrawingContext(DiagramCanvas view) {
        this();
        setView(view);
    }

    public void setViewContext(Camera viewContext) {
        this.viewContext = viewContext;
    }

    public Camera getViewContext() {
        return this.viewContext;
    }

    public void setGraphics(Graphics g) {
        this.graphics = g;
    }

    public Graphics getGraphics() {
        return this.graphics;
    }

    /**
     * A null graphics casts to null; a Graphics that is not a Graphics2D throws
     * ClassCastException.
     */
    public Graphics2D getGraphics2D() {
        return (Graphics2D)this.graphics;
    }

    public void setColors(Color[] colors) {
        this.colors = colors;
    }

    public void setView(DiagramCanvas view) {
        this.view = view;
    }

    public void setHighlighted(boolean mode) {
        this.highlighted = mode;
    }

    public void setLocked(boolean mode) {
        this.locked = mode;
    }

    public void applyAntiAliasing(boolean b) {

        // This does nothing when no graphics is set, and the hint lives on that Graphics only, so
        // it must be applied again after setGraphics installs a new one.
        if (this.graphics != null) {

            if (b) {
                ((Graphics2D)this.graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            } else {
                ((Graphics2D)this.graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            }

        }

    }

    /**
     * The same instance is returned each time, so callers see later setBounds changes.
     */
    public Rectangle2d getBounds() {
        return this.bounds;
    }

    public void setBounds(double x, double y, double width, double height) {
        // Updates the rectangle in place rather than replacing it, keeping references from
        // getBounds current.
        this.bounds.setRect(x, y, width, height);
    }

    public boolean getAntiAliasing() {
        return this.antiAliasing;
    }

    public void setAntiAliasing(boolean b) {
        this.antiAliasing = b;
    }

}
