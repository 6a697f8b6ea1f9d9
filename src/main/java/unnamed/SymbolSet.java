/*
 * Renders a list of figures as a string on a grid of cells. It shifts the figures next to the
 * origin, sizes a canvas around them, places every handle label of each figure in its cell, and
 * renders with the label strings a subclass sets up in init. Subclasses must fill labels there,
 * because the constructor calls init before anything else.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.util.Iterator;
import java.util.List;

public abstract class SymbolSet {

    protected String[] labels;

    public SymbolSet() {
        init();
    }

    public abstract void init();

    public String layout(List figs) {
        Rectangle2d rect = computeBounds(figs);
        shiftToOrigin(figs, rect);
        Canvas canvas = createCanvas(rect);
        for (Iterator i = figs.iterator(); i.hasNext(); ) {
            Figure f = (Figure) i.next();
            Iterator k = f.getHandleIterator();
            while (k.hasNext()) {
                LocatedLabel lab = (LocatedLabel) k.next();
                // The label's size holds a style code, which is merged with the code already in
                // the target cell before the label is added.
                int style = mergeStyleCode(canvas.cellIndex(lab.getLocation()),
                                           lab.getSize());
                lab.setSize(style);
                canvas.add(lab);
            }
        }
        return canvas.render(labels);
    }

    protected Rectangle2d computeBounds(List figures) {
        // The first figure's bounds seed the box and later ones are unioned into it; an empty list
        // returns an unset rectangle.
        Rectangle2d bounds = new Rectangle2d();
        for (int i = 0; i < figures.size(); i++) {
            Figure f = (Figure) figures.get(i);
            if (i == 0) {
                bounds.setRect(f.getBounds());
                continue;
            }
            bounds.add(f.getBounds());
        }
        return bounds;
    }

    protected Canvas createCanvas(Rectangle2d bounds) {
        // The canvas leaves a margin around the box; for example, a width of 20 gives 26 cells
        // across.
        int width = (int) Math.round(bounds.getWidth()) + 6;
        int height = (int) Math.round(bounds.getHeight()) + 4;
        Canvas canvas = new Canvas(width, height);
        return canvas;
    }

    protected void shiftToOrigin(List figures, Rectangle2d bounds) {

        // Figures move so the box's minimum corner sits at (2,2); for example, minX 10 gives dx
        // -8.
        int dx = -(int) Math.round(bounds.getMinX()) + 2;
        int dy = -(int) Math.round(bounds.getMinY()) + 2;

        for (Iterator i = figures.iterator(); i.hasNext(); ) {
            ((Figure) i.next()).translate(dx, dy);
        }
    }

    // combines the code already in a cell with the new one, in either order
    protected int mergeStyleCode(int style1, int style2) {
        // Listed pairs combine into one code, and any other pair keeps the new code; for example,
        // (5,9) gives 9 while (1,9) gives 18.
        int result = style2;
        if ((style1 == 1) && (style2 == 9))
            result = 18;
        else if ((style2 == 1) && (style1 == 9))
            result = 18;
        else if ((style1 == 2) && (style2 == 9))
            result = 19;
        else if ((style2 == 2) && (style1 == 9))
            result = 19;
        else if ((style1 == 4) && (style2 == 10))
            result = 15;
        else if ((style2 == 4) && (style1 == 10))
            result = 15;
        else if ((style1 == 3) && (style2 == 10))
            result = 16;
        else if ((style2 == 3) && (style1 == 10))
            result = 16;
        return result;
    }


}
