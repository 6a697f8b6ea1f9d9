/*
 * Shows a rectangle presentation as a single filled body rectangle, wrapping the presentation with
 * a null model object. createFigure creates the body only when it is missing and reapplies its
 * style and draw mode each time. refresh resets the sort key from the presentation depth, calls
 * createFigure, and then copies the current location and size onto the body. Observer updates
 * refresh only while the presentation is valid.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.util.BitSet;
import java.util.Observable;

public class RectPresentationFigure extends FigureBase {

    private RectFigure bodyRect;
    private int lineWidth = 2;
    private int lineStyle = 2;
    private int fillColor = 7;

    public RectPresentationFigure(RectPresentation pres) {
        setUserObject(new PresentationWrapper(null, pres));
        setSortKey(pres.getDepth());
        createFigure();
        refresh();
    }

    public void createFigure() {
        RectPresentation pres = (RectPresentation)
                                ((PresentationWrapper) getUserObject()).
                                getPresentation();
        int depth = pres.getDepth();

        Pnt2d loc = pres.getLocation();
        double w = pres.getWidth();
        double h = pres.getHeight();

        if (bodyRect == null) {
            bodyRect = new RectFigure();
            bodyRect.setLocation(loc.x, loc.y);
            bodyRect.setWidth(w);
            bodyRect.setHeight(h);
            bodyRect.setLayer(2);

            BitSet mask = new BitSet();

            mask.or(visibleBits);
            mask.or(editableBits);
            bodyRect.setLayerMask(mask);
            bodyRect.setSortKey(depth - 1);

            this.bodyRect.setUserObject(getUserObject());
            bodyRect.setFilled(true);

            bodyRect.addListener(bodyRect);
            bodyRect.addListener(this);

            addChildChecked(bodyRect, true);
        }
        updateGeometry();
        configureFigure();
    }

    /**
     * Sets only line style, width and fill colour; position and size are applied in refresh.
     */
    public void updateGeometry() {
        bodyRect.setLineStyle(lineStyle);
        bodyRect.setLineWidth(lineWidth);
        bodyRect.setFillColorIndex(fillColor);
    }

    public void configureFigure() {
        if (dirty) {
            setFlags(8);
        }
        bodyRect.setDrawMode(3);
    }

    public void update(Observable arg0, Object event) {
        PresentationWrapper wrapper =
                (PresentationWrapper) getUserObject();
        RectPresentation pres = (RectPresentation) wrapper.getPresentation();
        if (pres.isValid()) {
            refresh();
        }
    }

    public void refresh() {
        PresentationWrapper wrapper = (PresentationWrapper) getUserObject();
        RectPresentation pres = (RectPresentation) wrapper.getPresentation();
        setSortKey(pres.getDepth());
        // updateDepth runs before createFigure here, which relies on the constructor having
        // already created bodyRect.
        updateDepth();

        createFigure();

        Pnt2d location = pres.getLocation();
        double w = pres.getWidth();
        double h = pres.getHeight();

        bodyRect.setLocation(location.x, location.y);
        bodyRect.setWidth(w);
        bodyRect.setHeight(h);
    }

    public void updateDepth() {
        int i = getSortKey();
        // For example, depth 6 puts the body at key 5, one below the figure.
        bodyRect.setSortKey(i - 1);
    }

}
