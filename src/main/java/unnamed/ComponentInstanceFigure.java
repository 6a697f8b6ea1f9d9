/*
 * Draws a component instance as a filled body rectangle with two small rectangles straddling its
 * left edge, an optional stereotype line, a name line and a short rule under the name. Geometry
 * and text come from the ComponentInstancePresentation held in the PresentationWrapper user
 * object. refresh13 rebuilds the figure, creating only missing subfigures, and then lays them out;
 * update calls it when the observed presentation changes. While the static updating flag is set,
 * update only recomputes child depths instead of laying out again.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.BitSet;
import java.util.Observable;

public class ComponentInstanceFigure extends FigureBase {
    private RectFigure bodyBox, topIcon, bottomIcon;
    private TextFigure nameText, stereotypeText;
    protected PolylineFigure divider;
    /**
     * Static, so a single flag applies to every instance at once.
     */
    public static boolean updating = false;
    public StringBuffer buffer = new StringBuffer();

    /**
     * The wrapper must be set before buildFigures, which reads the presentation and model back
     * from it. refresh13 then runs buildFigures a second time, which only reapplies styling
     * because every subfigure already exists.
     */
    public ComponentInstanceFigure(UPresentation pre) {
        super();

        setModel(new PresentationWrapper(pre.getModel(), pre));
        JomtPresentation comp = (JomtPresentation) pre;
        setDepth(comp.getDepth());
        setSelectable(false);

        buildFigures();
        refresh13();
    }

    /**
     * Selection is shown on the body box only; the figure itself was made non-selectable in the
     * constructor.
     */
    public void setSelected(boolean flag) {
        bodyBox.setSelected(flag);
        refresh13();
    }

    public void refresh13() {
        PresentationWrapper wrapper = (PresentationWrapper) getUserObject();
        ComponentInstancePresentation cip = (ComponentInstancePresentation) wrapper
                .getPresentation();
        setDepth(cip.getDepth());

        buildFigures();
        layoutFigures();
    }

    /**
     * Ignored once the presentation is no longer valid.
     */
    public void update(Observable o, Object arg) {
        PresentationWrapper w = (PresentationWrapper) getUserObject();
        ComponentInstancePresentation p = (ComponentInstancePresentation) w.getPresentation();
        if (!p.isValid()) {
            return;
        }
        // updating フラグがtrueの間は再レイアウトせず、深さのみ更新。
        if (updating) {
            updateDepth();
        } else {
            refresh13();
        }

        return;
    }

    /**
     * Subfigures are created on the first call and reused afterwards. bodyBox must come first
     * because topIcon and bottomIcon are attached to it rather than to this figure. The depths set
     * here are placeholders that updateDepth overwrites at the end.
     */
    private void buildFigures() {
        PresentationWrapper wrapper = (PresentationWrapper) getUserObject();

        Instance ci = (Instance) ((PresentationWrapper) getUserObject())
                .getModel();

        ComponentInstancePresentation cip = (ComponentInstancePresentation) wrapper
                .getPresentation();

        if (bodyBox == null) {
            BitSet mask = new BitSet();
            mask.or(editableBits);
            mask.or(visibleBits);

            bodyBox = new RectFigure();
            bodyBox.setLayerMask(mask);
            bodyBox.setFilled(true);
            bodyBox.setModel(wrapper);
            bodyBox.setDepth(-1);
            bodyBox.setLineWidth(2);
            bodyBox.addListener((StateListener) bodyBox);
            // bodyBox state changes reach bodyBox itself, this figure and nameText.
            bodyBox.addListener((StateListener) this);
            addFigure(bodyBox);
        }

        if (topIcon == null) {
            BitSet mask = new BitSet();
            mask.or(editableBits);
            mask.or(visibleBits);

            topIcon = new RectFigure();
            topIcon.setLayerMask(mask);
            topIcon.setFilled(true);
            topIcon.setDepth(-2);
            topIcon.setLineWidth(2);
            bodyBox.addFigure(topIcon);
        }

        if (bottomIcon == null) {
            BitSet mask = new BitSet();
            mask.or(editableBits);
            mask.or(visibleBits);

            bottomIcon = new RectFigure();
            bottomIcon.setLayerMask(mask);
            bottomIcon.setFilled(true);
            bottomIcon.setDepth(-2);
            bottomIcon.setLineWidth(2);
            bodyBox.addFigure(bottomIcon);
        }

        if (nameText == null) {
            nameText = new TextFigure();
            nameText.setAlignment(1);
            nameText.setModel(wrapper);
            nameText.setDepth(-2);
            nameText.setBorderWidth(0);

            BitSet mask = new BitSet();
            mask.or(highlightBits);
            mask.or(focusBits);
            nameText.setLayerMask(mask);
            bodyBox.addListener((StateListener) nameText);
            addFigure(nameText);
        }

        if (divider == null) {
            // Placeholder endpoints; layoutFigures overwrites them.
            Pnt2d points[] = new Pnt2d[2];
            points[0] = new Pnt2d();
            points[1] = new Pnt2d();

            divider = new PolylineFigure();
            divider.setLineWidth(2);
            divider.resetPoints(points);
            addFigure(divider);
        }
        divider.setVisible(true);

        if (stereotypeText == null) {
            stereotypeText = new TextFigure();
            stereotypeText.setBorderWidth(0);
            stereotypeText.setAlignment(1);
            BitSet mask = new BitSet();
            mask.or(highlightBits);
            mask.or(lockedBits);
            stereotypeText.setLayerMask(mask);
            addFigure(stereotypeText);
        }
        ComponentInstancePresentation p = cip;
        // The stereotype wrapper is rebuilt whenever its presentation or model differs from the
        // current presentation and stereotype, so a changed stereotype is picked up on the next
        // build.
        if (stereotypeText.getUserObject() == null) {
            PresentationWrapper w = new PresentationWrapper(ci.getStereotype(), p);
            stereotypeText.setModel(w);
        } else if (((PresentationWrapper) stereotypeText.getUserObject())
                .getPresentation() != p
                || ((PresentationWrapper) stereotypeText.getUserObject())
                .getModel() != ci.getStereotype()) {
            PresentationWrapper w = new PresentationWrapper(ci.getStereotype(), p);
            stereotypeText.setModel(w);
        }

        applyColors();
        applyLayers();
        updateDepth();
    }

    /**
     * The body box and both side rectangles share the presentation's body colour.
     */
    public void applyColors() {
        PresentationWrapper wrapper = (PresentationWrapper) getUserObject();
        ComponentInstancePresentation cip = (ComponentInstancePresentation) wrapper
                .getPresentation();

        bodyBox.setLineStyle(2);
        bodyBox.setFillColor(cip.getBodyColor());
        bodyBox.setBorderWidth(2);
        bodyBox.setFillStyle(7);

        topIcon.setLineStyle(2);
        topIcon.setFillColor(cip.getBodyColor());

        bottomIcon.setLineStyle(2);
        bottomIcon.setFillColor(cip.getBodyColor());

        nameText.setTextSize(2);
        nameText.setLineWidth(2);
        divider.setLineStyle(2);
        stereotypeText.setTextSize(2);
        stereotypeText.setLineWidth(2);
    }

    public void applyLayers() {
        if (dirty) {
            setFlags(8);
        }

        bodyBox.setLayer(3);
        nameText.setLineStyle(1);
        topIcon.setLayer(1);
        bottomIcon.setLayer(1);
        stereotypeText.setLineStyle(1);
    }

    /**
     * Children take depths relative to the figure's own depth, body one step away and everything
     * else two, so they move together when the figure's depth changes.
     */
    public void updateDepth() {
        int depth = getDepth();
        bodyBox.setDepth(depth - 1);
        topIcon.setDepth(depth - 2);
        bottomIcon.setDepth(depth - 2);
        nameText.setDepth(depth - 2);
        divider.setDepth(depth - 2);
        stereotypeText.setDepth(depth - 2);
    }

    /**
     * Text rows are 15 high, starting 4 below the top, and currentTop counts the rows used. The
     * name takes row 0 when there is no stereotype and row 1 when there is one; with top y=50 the
     * stereotype sits at 54 and the name at 69.
     */
    public void layoutFigures() {
        PresentationWrapper wrapper = (PresentationWrapper) getUserObject();
        ComponentInstancePresentation cip = (ComponentInstancePresentation) wrapper
                .getPresentation();

        ModelElement2 instance = (ModelElement2) wrapper.getModel();

        int currentTop = 0;
        Pnt2d pos = cip.getLocation();
        double w = cip.getWidth();
        double h = cip.getHeight();

        bodyBox.setBounds(pos.x, pos.y, w, h);
        bodyBox.setLineWidth(2);
        // The two 20 by 10 rectangles are centred on the left edge (x-10) and form a 30-high block
        // centred vertically: with y=50 and h=60 they sit at y=65 and y=85.
        topIcon.setBounds(pos.x - 10, pos.y + ((h - 20) - 10) / 2, 20, 10);
        bottomIcon.setBounds(pos.x - 10, pos.y + ((h - 20) - 10) / 2
                + (10 + 10), 20, 10);

        if (instance.getStereotype() != null) {
            double x = pos.x + 10;
            double y = ((pos.y) + (4)) + ((15.0) * (currentTop++));
            stereotypeText.setVisible(true);
            stereotypeText.setText(cip.getStereotypeString());
            stereotypeText.setLabel(instance.getStereotype().getNameString());
            stereotypeText.setFont(cip.getFont());
            stereotypeText.setBounds(x, y, w - 20, 15);
        } else {
            stereotypeText.setVisible(false);
        }
        double x = pos.x + 10;
        double y = ((pos.y) + (4)) + ((15.0) * (currentTop++));
        double width = w - 20;
        nameText.setText(cip.getLabel());
        nameText.setLabel(cip.getName());
        nameText.setFont(cip.getFont());
        nameText.setBounds(x, y, width, 15);

        // The rule under the name is centred and nameWidth long, or the full text width when
        // nameWidth is 0; with width 100 and dx 40 it runs from x+30 to x+70 at y+15.
        double dx = cip.getNameWidth();
        if( dx == 0 ) {
        	dx = (int)width;
        }
        Pnt2d points[] = divider.getPoints();
        points[0].set((x + (width - dx) / 2), (y + 15));
        points[1].set((x + (width + dx) / 2), (y + 15));
        divider.resetPoints(points);

        nameText.setVisible(true);
        divider.setVisible(true);
    }
}
