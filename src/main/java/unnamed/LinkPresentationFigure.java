/*
 * Draws a link presentation as a polyline child figure that follows the presentation's points and
 * depth. The constructor wraps the presentation, builds the PolylineFigure renderer in initialize
 * and pulls the geometry once. Each later Observable update repeats that pull while the
 * presentation is valid. Visibility and drawability set here are passed on to the renderer.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.LinkPresentation;

import java.util.BitSet;
import java.util.Observable;

public class LinkPresentationFigure extends FigureBase {
    protected LinkPresentation linkPresentation;

    public LinkPresentationFigure() {
    }

    public LinkPresentationFigure(LinkPresentation p) {
        linkPresentation = p;
        setPresentationWrapper(new PresentationWrapper(p.getModel(), p));
        initialize();
        refreshFromModel();
    }

    public void initialize() {
        renderer = new PolylineFigure();
        // The line is drawn in black (palette index 2); index 0 is the background.
        renderer.setLineColor(2);
        renderer.setUserObject(getUserObject());
        BitSet mask = new BitSet();
        mask.or(FigureBase.visibleBits);
        mask.or(FigureBase.movableBits);
        renderer.setLayerMask(mask);
        renderer.addListener(renderer);
        renderer.addListener(this);
        appendChild(renderer);
        setVisible2(true);
        setDrawable(true);
        applyDefaults();
        applyLayer();
    }

    public void applyDefaults() {
        renderer.setDepthLevel(defaultDepth);
        renderer.setLineThickness(defaultLineWidth);
        renderer.setHeadSize(defaultHeadSize);
        renderer.setTailSize(defaultTailSize);
    }

    public void applyLayer() {
        if (dirty) {
            setFlags(8);
        }
        renderer.setFlags(3);
    }

    public void decrementDepth() {
        renderer.setSortKey(getSortKey() - 1);
    }

    public void refreshFromModel() {
        // Order matters: decrementDepth reads this figure's sort key, so the key is set first. A
        // depth of 7 leaves the renderer at 6.
        setSortKey(linkPresentation.getDepth());
        updateOuterPoints();
        decrementDepth();
    }

    public void update(Observable o, Object arg) {
        if (!linkPresentation.isValid()) return;
        refreshFromModel();
    }

    public void updateOuterPoints() {
        // Outer points take priority and all points are the fallback; if both are null the
        // renderer keeps its previous points.
        Pnt2d[] points = linkPresentation.getOuterPoints();
        if (points == null) {
            points = linkPresentation.getAllPoints();
        }
        if (points != null) {
            renderer.resetPoints(points);
        }
    }

    /**
     * Needs renderer, which only initialize creates; the no-argument constructor leaves it null.
     */
    public void setDrawable(boolean val) {
        super.setDrawable(val);
        renderer.setDrawable(val);
    }

    public void setVisible2(boolean val) {
        super.setVisible2(val);
        renderer.setVisible2(val);
    }

    protected PolylineFigure renderer;
    private static int defaultLineWidth = 2;
    private static int defaultHeadSize = 2;
    private static int defaultTailSize = 2;
    private static int defaultDepth = 7;
}
