/*
 * Diagram element that places an AWT component over an area of the diagram and passes that
 * component's key events to its parent canvas. paint maps the stored position through the current
 * graphics transform, scales width and height by the view scale, sets the component's bounds and
 * adds it to the view. As a KeyListener, it forwards typed, pressed and released events to a
 * DiagramCanvas parent.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;

public class KeyForwardingOverlay extends DiagramElement implements KeyListener {
    public Component target;
    public double x, y, width, height;

    private Pnt2d point;

    public KeyForwardingOverlay() {
        this(null, 0, 0, 0, 0);
    }

    public KeyForwardingOverlay(Component aComponent, double x1, double y1, double w, double h) {
        // The point is allocated once and reused on every paint.
        point = new Pnt2d();
        setTarget(aComponent);
        setArea(x1, y1, w, h);
    }

    public void setTarget(Component aComponent) {
        target = aComponent;
    }

    public Component getTarget() {
        return target;
    }

    public void setArea(double x1, double y1, double w, double h) {
        x = x1;
        y = y1;
        width = w;
        height = h;
    }

    public void paint(DrawingContext context) {
        // childrenDrawn records whether the element was visible at this paint.
        childrenDrawn = false;
        if (!visible) {
            return;
        }
        childrenDrawn = true;

        // When the view does not allow adding, the component is neither positioned nor added, even
        // though childrenDrawn is already true.
        if (!context.view.isAddEnabled()) {
            return;
        }
        Graphics2D g = context.getGraphics2D();

        DiagramPainter primary = null;
        int paintersSize = painters.size();
        // The first painter saves the graphics state before all painters run and restores it after
        // the transform is read, so the position includes the transform changes the painters make.
        if (paintersSize > 0) {
            primary = (DiagramPainter)painters.get(0);
            primary.save(g);

            for (int i = 0; i < paintersSize; ++i) {
                DiagramPainter painter = (DiagramPainter)painters.get(i);
                painter.paint(g);
            }

        }

        // 描画変換後の位置にコンポーネントを配置する
        point.set(x, y);
        // Transforms in place from model to device coordinates. Example: with a transform that
        // only scales by 2, (10, 20) becomes (20, 40).
        g.getTransform().transform(point, point);

        if (primary != null) {
            primary.restore(g);
        }

        // Width and height use viewContext.scale rather than the full transform. Example: width 50
        // at scale 1.5 gives 75 pixels.
        target.setBounds((int)Math.round(point.x), (int)Math.round(point.y),
                         (int)Math.round(context.viewContext.scale * width),
                         (int)Math.round(context.viewContext.scale * height));
        context.view.add(target);
    }

    public void refresh() {
        // Only a displayable lightweight component is repainted.
        if (target.isDisplayable() &&
            JComponent.isLightweightComponent(target)) {
            target.repaint();
        }

    }

    public void keyTyped(KeyEvent e) {
        Container p = target.getParent();
        // The instanceof test also rules out null; with any other parent the event is dropped.
        if (p != null && p instanceof DiagramCanvas) {
            ((DiagramCanvas)p).processKeyEvent(e);
        }

    }

    public void keyPressed(KeyEvent e) {
        // Pressed and released events take the same path as typed ones.
        keyTyped(e);
    }

    public void keyReleased(KeyEvent e) {
        keyTyped(e);
    }
}
