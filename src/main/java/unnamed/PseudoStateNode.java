/*
 * Draws a pseudo-state from its PseudoStatePresentation as a filled four-point polygon together
 * with a borderless rectangle, both sized to the presentation's bounds. The constructor creates
 * the children, then refresh, which update also calls for valid presentations, copies the
 * presentation's depth to this node and its children, reapplies style and layering, and recomputes
 * geometry.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.PseudoStatePresentation;

import java.util.BitSet;
import java.util.Observable;

public class PseudoStateNode extends FigureBase {

    private RectFigure bodyNode;
    private PolygonFigure outlineNode;

    private int strokeWidth = 2;
    private int bodyWidth = 2;
    private int outlineWidth = 7;

    public PseudoStateNode(PseudoStatePresentation presentation) {
        setModel(new PresentationWrapper(presentation.getModel(), presentation));

        initNodes();
        // initNodes must run before refresh, because refresh calls updateDepths, which
        // dereferences both children before its own initNodes call.
        refresh();
    }

    public void update(Observable o, Object arg) {
        // Invalid presentations are ignored, leaving the figure as last drawn.
        if (!getPresentation().isValid()) {
            return;
        }

        refresh();
    }

    public void refresh() {
        setDepth(getPresentation().getDepth());
        updateDepths();
        // Creates nothing on later calls because of the null checks, but still reapplies style and
        // layering each time.
        initNodes();
        updateGeometry();
    }

    public void updateDepths() {
        int depth = getDepth();
        bodyNode.setDepth(depth - 1);
        outlineNode.setDepth(depth - 2);
    }

    private void initNodes() {
        PresentationWrapper pres = (PresentationWrapper) getModel();
        int depth = getPresentation().getDepth();

        if (outlineNode == null) {
            Pnt2d[] coords = new Pnt2d[] {
                new Pnt2d(), new Pnt2d(), new Pnt2d(), new Pnt2d()
            };
            outlineNode = new PolygonFigure(coords);
            outlineNode.setModel(pres);
            outlineNode.setDepth(depth - 2);
            outlineNode.setLineType(2);
            outlineNode.setFilled(true);
            addChild(outlineNode);
        }

        if (bodyNode == null) {
            bodyNode = new RectFigure();
            // Hit parts are the union of the visible and editable bit sets.
            BitSet hitableParts = new BitSet();
            hitableParts.or(FigureBase.visibleBits);
            hitableParts.or(FigureBase.editableBits);
            bodyNode.setHitParts(hitableParts);

            bodyNode.setModel(pres);
            bodyNode.setDepth(depth - 1);
            bodyNode.setBorderWidth(0.0f);
            // State changes of the rectangle reach the rectangle itself, this node and the
            // polygon.
            bodyNode.addFigureListener((StateListener) bodyNode);
            bodyNode.addFigureListener((StateListener) this);
            bodyNode.addFigureListener((StateListener) outlineNode);

            addChildChecked(bodyNode, true);
        }

        updateStyle();
        updateLayering();
    }

    public void updateStyle() {
        PseudoStatePresentation presentation = getPresentation();

        outlineNode.setStrokeWidth(strokeWidth);
        outlineNode.setFillColor(presentation.getBodyColor());
        outlineNode.setOutlineWidth(outlineWidth);

        bodyNode.setLineWidth(bodyWidth);
    }

    public void updateLayering() {
        // When changed, the whole figure gets flag 8 before the children's own styles are set.
        if (dirty) {
            setFlags(8);
        }

        outlineNode.setLineStyle(2);
        bodyNode.setLineStyle(1);
    }

    public void updateGeometry() {
        PseudoStatePresentation presentation = getPresentation();
        Pnt2d location = presentation.getLocation();
        double width = presentation.getWidth();
        double height = presentation.getHeight();

        bodyNode.setLocation(location.x, location.y);
        bodyNode.setWidth(width);
        bodyNode.setHeight(height);

        // The polygon's corners are the midpoints of the rectangle's left, top, right and bottom
        // edges, forming a diamond; for location (10, 20), width 40 and height 30 they are (10,
        // 35), (30, 20), (50, 35) and (30, 50).
        Pnt2d[] vertexes = outlineNode.getPoints();
        vertexes[ 0 ].set(
            location.x,
            location.y + height / 2.0);
        vertexes[ 1 ].set(
            location.x + width / 2.0,
            location.y);
        vertexes[ 2 ].set(
            location.x + width,
            location.y + height / 2.0);
        vertexes[ 3 ].set(
            location.x + width / 2.0,
            location.y + height);
        outlineNode.setPoints(vertexes);
    }

    private PseudoStatePresentation getPresentation() {
        return (PseudoStatePresentation) ((PresentationWrapper) getModel()).getPresentation();
    }
}
