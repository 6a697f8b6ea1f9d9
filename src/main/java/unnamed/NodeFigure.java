/*
 * Keeps a node's child figures in step with its NodePresentation. createFigures builds each child
 * once, then always reapplies styles, layers and depths; updateGeometry recomputes every point
 * from the presentation's location and size; refreshFigures copies the depth and runs both. update
 * ignores invalid presentations and, in compactMode, only shifts depths. Children are chained
 * through state listeners: this figure to boundaryFigure, to bodyPolygon, to nameLabel.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.BitSet;
import java.util.Observable;

/**
 * Figure for a node drawn as a box with a raised back face: an undrawn boundary rectangle that
 * the mouse picks, a six-point body polygon, a bend line, a tab line and a name label.
 */
public class NodeFigure extends FigureBase {
    private TextFigure nameLabel;
    private RectFigure boundaryFigure;
    private PolygonFigure bodyPolygon;
    private PolylineFigure bendLine;
    private PolylineFigure tabLine;
    public static boolean compactMode = false;
    public StringBuffer textBuffer;

    public NodeFigure(UPresentation presentation) {
        textBuffer = new StringBuffer();
        setPresentation(new PresentationWrapper(presentation.getModel(), presentation));
        // Depth is set before createFigures because adjustDepths, called at its end, derives every
        // child depth from it.
        setDepth(((JomtPresentation)presentation).getDepth());
        setPickable(false);
        createFigures();
        // refreshFigures calls createFigures again; the null checks there keep children from being
        // added twice.
        refreshFigures();
    }

    public void setFilled(boolean filled) {
        bodyPolygon.setFilled(filled);
        refreshFigures();
    }

    public void refreshFigures() {
        // Depth is copied first so adjustDepths inside createFigures uses the presentation's
        // current value.
        NodePresentation np = (NodePresentation)getWrapper().getPresentation();
        setDepth(np.getDepth());
        createFigures();
        updateGeometry();
    }

    public void update(Observable o, Object arg) {
        NodePresentation np = (NodePresentation)getWrapper().getPresentation();
        if(!np.isValid())
            return;
        // compactMode skips geometry and styling and only moves the children relative to the
        // current depth.
        if(compactMode)
            adjustDepths();
        else
            refreshFigures();
    }

    private void createFigures() {
        PresentationWrapper wrapper = getWrapper();
        // Created first because bodyPolygon and its lines register with it as listeners.
        if(boundaryFigure == null)
        {
            boundaryFigure = new RectFigure();
            BitSet mask = new BitSet();
            mask.or(editableBits);
            mask.or(visibleBits);
            boundaryFigure.setStyleMask(mask);
            boundaryFigure.setPresentation(wrapper);
            boundaryFigure.setDashed(false);
            boundaryFigure.setBorderWidth(0.0F);
            boundaryFigure.addStateListener(boundaryFigure);
            boundaryFigure.addStateListener(this);
            addStateListener(boundaryFigure);
            appendFigure(boundaryFigure);
        }
        if(bodyPolygon == null)
        {
            Pnt2d points[] = {
                new Pnt2d(), new Pnt2d(), new Pnt2d(), new Pnt2d(), new Pnt2d(), new Pnt2d()
            };
            bodyPolygon = new PolygonFigure(points);
            bodyPolygon.setDashed(true);
            bodyPolygon.setPresentation(wrapper);
            // This depth is temporary; adjustDepths at the end of createFigures replaces it.
            bodyPolygon.setDepth(-1);
            bodyPolygon.setLineStyle(2);
            bodyPolygon.addStateListener(bodyPolygon);
            bodyPolygon.addStateListener(this);
            boundaryFigure.addStateListener(bodyPolygon);
            appendFigure(bodyPolygon);
        }
        if(bendLine == null)
        {
            Pnt2d points[] = {
                new Pnt2d(), new Pnt2d(), new Pnt2d()
            };
            bendLine = new PolylineFigure(points);
            bendLine.setLineStyle(2);
            // The bend and tab lines are children of bodyPolygon, not of this figure.
            bodyPolygon.appendFigure(bendLine);
        }
        if(tabLine == null)
        {
            Pnt2d points[] = {
                new Pnt2d(), new Pnt2d()
            };
            tabLine = new PolylineFigure(points);
            tabLine.setLineStyle(2);
            bodyPolygon.appendFigure(tabLine);
        }
        if(nameLabel == null)
        {
            nameLabel = new TextFigure();
            BitSet mask = new BitSet();
            mask.or(focusBits);
            mask.or(highlightBits);
            nameLabel.setAlignment(0);
            nameLabel.setPresentation(wrapper);
            nameLabel.setDepth(-2);
            nameLabel.setMargin(0.0F);
            nameLabel.setStyleMask(mask);
            bodyPolygon.addStateListener(nameLabel);
            appendFigure(nameLabel);
        }
        // Runs on every call, not only on creation, so body colour and styles are reapplied on
        // each refresh.
        configureFigures();
        setLayers();
        adjustDepths();
    }

    public void configureFigures() {
        NodePresentation np = (NodePresentation)getWrapper().getPresentation();
        boundaryFigure.setLineStyle(2);
        bodyPolygon.setStrokeWidth(2);
        bodyPolygon.setFillColor(np.getBodyColor());
        bodyPolygon.setBorderWidth(2);
        bodyPolygon.setFillColorIndex(7);
        bendLine.setStrokeWidth(2);
        tabLine.setStrokeWidth(2);
        nameLabel.setStrokeWidth(2);
        nameLabel.setLineStyle(2);
    }

    public void setLayers() {
        // A dirty figure is moved to layer 8 as a whole; children keep their own layers.
        if(dirty)
            setLayer(8);
        boundaryFigure.setLayer(1);
        bodyPolygon.setLayer(2);
        nameLabel.setLayer(1);
    }

    public void adjustDepths() {
        // Depth 10 gives 9 for the boundary, body and lines and 8 for the label.
        int n = getDepth();
        boundaryFigure.setDepth(n - 1);
        bodyPolygon.setDepth(n - 1);
        bendLine.setDepth(n - 1);
        tabLine.setDepth(n - 1);
        nameLabel.setDepth(n - 2);
    }

    public void updateGeometry() {
        NodePresentation np = (NodePresentation)getWrapper().getPresentation();
        Pnt2d location = np.getLocation();
        int left = (int)location.x;
        int top = (int)location.y;
        int width = (int)np.getWidth();
        int height = (int)np.getHeight();
        boundaryFigure.setLocation(left, top);
        boundaryFigure.setWidth(width);
        boundaryFigure.setHeight(height);
        Pnt2d points[] = bodyPolygon.getPoints();
        // For left 100, top 50, width 80, height 40, the body is (100,50), (104,46), (184,46),
        // (184,86), (180,90), (100,90): the box plus a back face raised by 4 up and right.
        points[0].set(left, top);
        points[1].set(left + 4, top - 4);
        points[2].set(left + width + 4, top - 4);
        points[3].set(left + width + 4, (top + height) - 4);
        points[4].set(left + width, top + height);
        points[5].set(left, top + height);
        bodyPolygon.setPoints(points);
        points = bendLine.getPoints();
        // The bend line runs along the front's top and right edges: (100,50), (180,50), (180,90)
        // in the same example.
        points[0].set(left, top);
        points[1].set(left + width, top);
        points[2].set(left + width, top + height);
        bendLine.resetPoints(points);
        points = tabLine.getPoints();
        points[0].set(left + width, top);
        // The tab joins the front corner to the back one, stopping one unit short: (180,50) to
        // (183,47).
        points[1].set((left + width + 4) - 1, (top - 4) + 1);
        tabLine.resetPoints(points);
        // With labelNumber 0 there is one label row, 15 high, inset 10 on each side: bounds (110,
        // 54, 60, 15) in the example.
        int labelTop = top + 4;
        int labelNumber = 0;
        nameLabel.setText(np.getLabel());
        nameLabel.setLabel(np.getLabel());
        nameLabel.setFont(np.getFont());
        nameLabel.setBounds(left + 10, (double)labelTop + (double)labelNumber * 15D, width - 20, 15D);
    }
}
