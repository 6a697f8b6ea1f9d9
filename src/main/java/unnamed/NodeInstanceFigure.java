/*
 * Keeps a set of child figures in step with a node instance presentation. They are a body
 * rectangle, a dashed six-point outline tracing the box with its offset back face, two polylines
 * for the front face's edges, a name label and an underline. createFigures creates each child only
 * while it is still null, so refresh can call it on every update and merely reapply styles, draw
 * modes and depths. updateGeometry then recomputes every point from the presentation's location
 * and size. Observer updates are ignored for invalid presentations, and while suppressUpdates is
 * set they refresh only the sort keys.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.BitSet;
import java.util.Observable;

/**
 * Draws a node instance as a box with a 3D effect and an underlined name.
 */
public class NodeInstanceFigure extends FigureBase {
    private TextFigure nameLabel;
    private RectFigure bodyRect;
    private PolygonFigure borderFigure;
    private PolylineFigure sideLine;
    private PolylineFigure topLine;
    private PolylineFigure labelLine;
    /**
     * The flag is static, so setting it affects every node instance figure at once.
     */
    public static boolean suppressUpdates = false;
    public StringBuffer textBuffer = new StringBuffer();

    public NodeInstanceFigure(UPresentation inst1) {
        PresentationWrapper _wrapper;
        _wrapper = new PresentationWrapper(inst1.getModel(), inst1);
        setUserObject(_wrapper);
        // The sort key is set before createFigures because updateDepths, which runs at its end,
        // derives the child keys from it.
        setSortKey(((JomtPresentation)inst1).getDepth());
        setSelectable(false);
        createFigures();
        refresh();
        return;
    }

    public void setSelected(boolean flag) {
        // Only the outline carries the selection state; refresh then reapplies styles, depths and
        // geometry.
        borderFigure.setSelected(flag);
        refresh();
        return;
    }

    public void refresh() {
        setSortKey(((NodeInstancePresentation)((PresentationWrapper)getUserObject()).getPresentation())
                .getDepth());
        // At this point createFigures only fills in missing children, so repeated refreshes reuse
        // the same figures.
        createFigures();
        updateGeometry();
        return;
    }

    public void update(Observable obj, Object arg) {
        if (((NodeInstancePresentation)((PresentationWrapper)getUserObject())
                .getPresentation()).isValid()) {
            if (suppressUpdates) {
                updateDepths();
                return;
            }
            refresh();
        }
    }

    /**
     * Method "createFigures".
     *
     */
    private void createFigures() {
        BitSet mask;
        PresentationWrapper wrapper;
        wrapper = (PresentationWrapper) getUserObject();

        if (bodyRect == null) {
            bodyRect = new RectFigure();
            mask = new BitSet();
            mask.or(editableBits);
            mask.or(visibleBits);
            bodyRect.setLayerMask(mask);
            bodyRect.setUserObject(wrapper);
            bodyRect.setDashed(false);
            bodyRect.setBorderWidth(0.0F);
            bodyRect.addListener(bodyRect);
            bodyRect.addListener(this);
            addListener(bodyRect);
            appendChild(bodyRect);
        }

        if (borderFigure == null) {
            // Six points let the outline run up the left edge, across the offset back face and
            // down to the front bottom corner; updateGeometry fills in their coordinates.
            Pnt2d[] points = new Pnt2d[6];
            for (int i = 0; i < points.length; i++) {
                points[i] = new Pnt2d();
            }

            borderFigure = new PolygonFigure(points);
            borderFigure.setDashed(true);
            borderFigure.setUserObject(wrapper);
            // This key is provisional; updateDepths replaces it at the end of createFigures.
            borderFigure.setSortKey( -1);
            borderFigure.setLayer(2);
            borderFigure.addListener(borderFigure);
            borderFigure.addListener(this);
            bodyRect.addListener(borderFigure);
            appendChild(borderFigure);
        }

        if (sideLine == null) {
            Pnt2d[] points = new Pnt2d[3];
            for (int i = 0; i < points.length; i++) {
                points[i] = new Pnt2d();
            }
            sideLine = new PolylineFigure(points);
            sideLine.setLineStyle(2);
            // The edge lines are children of the outline, not of this figure.
            borderFigure.appendChild(sideLine);
        }

        if (topLine == null) {
            Pnt2d[] points = new Pnt2d[2];
            for (int i = 0; i < points.length; i++) {
                points[i] = new Pnt2d();
            }
            topLine = new PolylineFigure(points);
            topLine.setLineStyle(2);
            borderFigure.appendChild(topLine);
        }

        if (nameLabel == null) {
            nameLabel = new TextFigure();
            nameLabel.setAlignment(0);
            nameLabel.setUserObject(getUserObject());
            nameLabel.setSortKey( -2);
            nameLabel.setBorderWidth(0);
            mask = new BitSet();
            mask.or(highlightBits);
            mask.or(focusBits);
            nameLabel.setLayerMask(mask);
            borderFigure.addListener(nameLabel);
            appendChild(nameLabel);
        }

        if (labelLine == null) {
            labelLine = new PolylineFigure();
            labelLine.setLineStyle(2);
            // Two placeholder points are created so updateGeometry can set both ends of the
            // underline in place.
            labelLine.setPoints(new Pnt2d[] {new Pnt2d(), new Pnt2d()});
            appendChild(labelLine);
        }
        labelLine.setVisible(true);
        // Styles, draw modes and depths are reapplied on every call, whether or not any figure was
        // just created.
        applyStyle();
        configureFigures();
        updateDepths();
    }

    /**
     * Applies line styles and colors.
     *
     */
    public void applyStyle() {
        NodeInstancePresentation nipres;
        nipres = (NodeInstancePresentation) ((PresentationWrapper) getUserObject())
                .getPresentation();
        bodyRect.setLineStyle(2);
        borderFigure.setLineWidth(2);

        borderFigure.setColor(nipres.getBodyColor());
        borderFigure.setLineStyle(2);
        borderFigure.setFillColorIndex(7);
        sideLine.setLineWidth(2);
        topLine.setLineWidth(2);

        nameLabel.setLineWidth(2);
        nameLabel.setLineStyle(2);

        labelLine.setLineWidth(2);
    }

    /**
     * Configures.
     *
     */
    public void configureFigures() {
        if (dirty) {
            setFlags(8);
        }
        bodyRect.setDrawMode(1);
        borderFigure.setDrawMode(2);
        nameLabel.setDrawMode(1);
    }

    /**
     * Updates depth of all figure components.
     *
     */
    public void updateDepths() {
        int i;
        i = getSortKey();
        // The body, outline and edge lines sit one below the figure's key, and the name and
        // underline sit two below; for example, key 5 gives 4 and 3.
        bodyRect.setSortKey(i - 1);
        borderFigure.setSortKey(i - 1);
        sideLine.setSortKey(i - 1);
        topLine.setSortKey(i - 1);

        nameLabel.setSortKey(i - 2);
        labelLine.setSortKey(i - 2);
    }

    /**
     * Method "updateGeometry".
     *
     */
    public void updateGeometry() {
        NodeInstancePresentation nipres;
        nipres = (NodeInstancePresentation) ((PresentationWrapper) getUserObject())
                .getPresentation();
        Pnt2d loc;
        int i;
        loc = nipres.getLocation();
        int x;
        int y;
        int w;
        int h;
        int nw;
        // Location and size are truncated to int before any point is computed.
        x = (int) loc.x;
        y = (int) loc.y;
        w = (int) nipres.getWidth();
        h = (int) nipres.getHeight();
        Pnt2d[] points;

        //body
        bodyRect.setLocation(x, y);
        bodyRect.setWidth(w);
        bodyRect.setHeight(h);

        //3d effect
        points = borderFigure.getPoints();
        // This is the back face offset; for example, x=10, y=20, w=100, h=50 gives outline points
        // (10,20), (14,16), (114,16), (114,66), (110,70), (10,70).
        int offset = 4;
        points[0].set(x, y);
        points[1].set(x + offset, y - offset);
        points[2].set(x + w + offset, y - offset);
        points[3].set(x + w + offset, y + h - offset);
        points[4].set(x + w, y + h);
        points[5].set(x, y + h);
        borderFigure.setPoints(points);

        //top and right edge of the front face
        points = sideLine.getPoints();
        points[0].set(x, y);
        points[1].set(x + w, y);
        points[2].set(x + w, y + h);
        sideLine.setPoints(points);

        //upper 3d effect
        points = topLine.getPoints();
        points[0].set(x + w, y);
        // The diagonal stops one unit short of the back corner on each axis; with the numbers
        // above it runs from (110,20) to (113,17).
        points[1].set(x + w + offset - 1, y - offset + 1);
        topLine.setPoints(points);

        // i counts label lines and is 0 here, so the name occupies the first band of height mside.
        i = 0;
        nameLabel.setText(nipres.getLabel());
        nameLabel.setLabel(nipres.getName());
        nameLabel.setFont(nipres.getFont());

        //space to the left/right and above the name, and line height
        int lside = 10;
        int above = 4;
        int mside = 15;
        // The label is inset by lside on both sides; with loc (10,20) and w 100 it spans x 20 to
        // 100 and y 24 to 39.
        nameLabel.setBounds(loc.x + lside, loc.y + above + mside * i, w -
                            lside * 2, mside);
        i++;

        // The name width is truncated to int, so any width below one counts as zero and falls back
        // to the full label width.
        nw = (int) nipres.getNameWidth();
        //without a name width the underline spans the whole label
        if (nw == 0) {
            nw = w - lside * 2;
        }
        //underline below the name
        points = labelLine.getPoints();
        // The underline runs along the label's bottom edge, y 39 in the example, from the label's
        // left edge for nw units.
        points[0].set(loc.x + lside, loc.y + above + mside);
        points[1].set(loc.x + lside + nw, loc.y + above + mside);
        labelLine.setPoints(points);

        nameLabel.setVisible(true);
        labelLine.setVisible(true);
    }
}
