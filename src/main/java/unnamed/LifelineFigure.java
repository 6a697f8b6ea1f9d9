/*
 * Non-resizable rectangle figure, passed fixed 6.0 sizes, holding a lifeline length; z-order and
 * layer mask are taken from static defaults at construction, so later default changes affect only
 * newer figures.
 */
package unnamed;

import java.util.BitSet;

public class LifelineFigure extends RectFigure {

    public int length;
    public static int defaultStyle = -2;
    public static BitSet defaultFlags = new BitSet();

    static {
        defaultFlags.set(defaultFlags.size() - 2);
    }

    public LifelineFigure(double x, double y, int length) {
        super(x, y, 6.0, 6.0);
        this.zOrder = defaultStyle;
        // The shared BitSet object is assigned, not copied.
        this.layerMask = defaultFlags;
        this.length = length;
        setResizable(false);
    }

    public static void setDefaultFlags(BitSet newFlags) {
        defaultFlags = newFlags;
    }

}
