/*
 * Draws a model element as a body rectangle, a compartment figure and two stacked text labels for
 * stereotype and name, all bound to one ModelPresentation through PresentationWrapper user
 * objects. createFigures builds any missing child and rebinds the stereotype label.
 * updateFromModel runs from the constructor and on each valid update; it re-keys the children,
 * calls createFigures again, then copies location, size and text into them. The container is set
 * unselectable, while updateBounds marks the body selectable.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ModelPresentation;

import java.util.BitSet;
import java.util.Observable;

/**
 * モデル図形クラス．
 *
 */
public class ModelFigure extends FigureBase {

    private RectFigure bodyFigure;
    protected ModelCompartmentFigure compartmentFigure;

    private TextFigure nameFigure;
    private TextFigure stereotypeFigure;

    private int compartmentAlpha=2;
    private int bodyAlpha=2;
    private int labelFontSize=7;
    private int textPadding=2;

    public ModelFigure(ModelPresentation pm) {
        setUserObject(new PresentationWrapper(pm.getModel(), pm));
        setSortKey(pm.getDepth());
        this.setSelectable(false);
        createFigures();
        updateFromModel();
    }

    public void updateFromModel() {
        PresentationWrapper pw=(PresentationWrapper)getUserObject();
        ModelPresentation pm=(ModelPresentation)pw.getPresentation();
        // layoutFigures runs before createFigures here and dereferences all four children, so it
        // works only after the constructor has built them.
        setSortKey(pm.getDepth());
        layoutFigures();
        createFigures();
        updateBounds();
    }

    public void update(Observable o, Object arg) {
        PresentationWrapper pw=(PresentationWrapper)getUserObject();
        ModelPresentation pm=(ModelPresentation)pw.getPresentation();
        if (!pm.isValid()) return;
        updateFromModel();
    }

    public void layoutFigures() {
        int baseSortKey=getSortKey();
        nameFigure.setSortKey(baseSortKey-2);
        stereotypeFigure.setSortKey(baseSortKey-2);
        bodyFigure.setSortKey(baseSortKey-1);
        compartmentFigure.setSortKey(baseSortKey);
    }

    public void createFigures() {
        PresentationWrapper pw = (PresentationWrapper)this.getUserObject();
        ModelPresentation pm = (ModelPresentation)pw.getPresentation();
        Model m = (Model)((PresentationWrapper)this.getUserObject()).getModel();

        // Each child is built once; the body must come before the name label, because the name
        // registers as one of the body's listeners.
        if(bodyFigure == null) {
            BitSet layerMask = new BitSet();
            layerMask.or(FigureBase.editableBits);
            layerMask.or(FigureBase.visibleBits);
            bodyFigure = new RectFigure();
            bodyFigure.setLayerMask(layerMask);
            bodyFigure.setFilled(false);
            bodyFigure.setBorderWidth(0);
            bodyFigure.setUserObject(pw);
            // These fixed keys are replaced by layoutFigures: depth 10 gives both labels 8, the
            // body 9 and the compartment 10.
            bodyFigure.setSortKey(-1);
            bodyFigure.setLayer(0);
            bodyFigure.addListener(bodyFigure);
            bodyFigure.addListener(this);
            appendChild(bodyFigure);
        }

        if(compartmentFigure == null) {
            compartmentFigure = new ModelCompartmentFigure();
            compartmentFigure.setUserObject(pw);
            compartmentFigure.setHighlight(2);
            compartmentFigure.setActive(true);
            appendChild(compartmentFigure);
        }

        if(nameFigure == null) {
            nameFigure = new TextFigure();
            nameFigure.setAlignment(1);
            nameFigure.setUserObject(pw);
            nameFigure.setSortKey(-3);
            nameFigure.setBorderWidth(0);
            BitSet layerMask = new BitSet();
            layerMask.or(FigureBase.highlightBits);
            layerMask.or(FigureBase.focusBits);
            nameFigure.setLayerMask(layerMask);
            bodyFigure.addListener(nameFigure);
            appendChild(nameFigure);
        }

        if(stereotypeFigure == null) {
            stereotypeFigure = new TextFigure();
            stereotypeFigure.setBorderWidth(0);
            stereotypeFigure.setAlignment(1);
            stereotypeFigure.setSortKey(-3);
            BitSet layerMask = new BitSet();
            layerMask.or(FigureBase.highlightBits);
            layerMask.or(FigureBase.lockedBits);
            stereotypeFigure.setLayerMask(layerMask);
            appendChild(stereotypeFigure);
        }

        // The stereotype label is created without a user object, so the first pass wraps it. Later
        // passes rewrap only when the presentation or the model's stereotype object changed by
        // identity.
        if(stereotypeFigure.getUserObject() == null) {
            PresentationWrapper spw = new PresentationWrapper(
                    m.getStereotype(), pm);
            stereotypeFigure.setUserObject(spw);
        } else {
            if(((PresentationWrapper)stereotypeFigure.getUserObject())
                    .getPresentation() != pm
               || ((PresentationWrapper)stereotypeFigure.getUserObject())
                    .getModel() != m.getStereotype()) {
                PresentationWrapper spw = new PresentationWrapper(
                        m.getStereotype(), pm);
                stereotypeFigure.setUserObject(spw);
            }
        }
        applyStyles();
        applyLayers();
    }

    public void applyStyles() {
        PresentationWrapper pw=(PresentationWrapper)getUserObject();
        ModelPresentation pm=(ModelPresentation)pw.getPresentation();
        nameFigure.setTextSize(labelFontSize);
        nameFigure.setLineWidth(textPadding);
        // The compartment color is re-read from the presentation's body color on every
        // createFigures call.
        compartmentFigure.setColor(pm.getBodyColor());
        compartmentFigure.setLineWidth(compartmentAlpha);
        bodyFigure.setAlpha(bodyAlpha);
        stereotypeFigure.setTextSize(labelFontSize);
        stereotypeFigure.setLineWidth(textPadding);
    }

    public void applyLayers() {
        // The labels receive line style 1 rather than flags, and the container's flag is set only
        // while dirty.
        if (dirty) setFlags(8);
        nameFigure.applyLineStyle(1);
        compartmentFigure.setFlags(2);
        bodyFigure.setFlags(1);
        stereotypeFigure.applyLineStyle(1);
    }

    public void updateBounds() {
        PresentationWrapper pw = (PresentationWrapper)this.getUserObject();
        ModelPresentation pm = (ModelPresentation)pw.getPresentation();
        Model m = (Model)((PresentationWrapper)this.getUserObject()).getModel();
        // cnt counts the labels already placed, and each one moves 19 units (textHeight 15 plus a
        // gap of 4) below loc.y + 20.
        int cnt = 0;
        int textHeight = 15;

        Pnt2d loc = pm.getLocation();
        double w = pm.getWidth();
        double h = pm.getHeight();
        bodyFigure.setVisible2(true);
        bodyFigure.setDrawable(true);
        bodyFigure.setBounds(loc.x, loc.y, w, h);
        bodyFigure.setSelectable(true);
        compartmentFigure.layoutFromPresentation();

        if(m.getStereotype() != null) {
            stereotypeFigure.setVisible2(true);
            stereotypeFigure.setText(pm.getStereotypeString());
            stereotypeFigure.setLabel(m.getStereotype().getNameString());
            stereotypeFigure.setFont(pm.getFont());
            // Labels are inset 10 on each side. With loc (0, 100) and width 200, the stereotype
            // box is (10, 120, 180, 15) and the name then sits at y 139.
            double sx = loc.x + 10;
            double sy = loc.y + 20 + ((double)textHeight + 4)  * cnt;
            stereotypeFigure.setBounds(sx, sy, w - 20, 15);
            cnt++;
        } else {
            stereotypeFigure.setVisible2(false);
        }

        // The name's text, label and font come from the presentation; without a stereotype, the
        // name takes the first slot at loc.y + 20.
        nameFigure.setText(pm.getLabel());
        nameFigure.setLabel(pm.getName());
        nameFigure.setFont(pm.getFont());
        double nx = loc.x + 10;
        double ny = loc.y + 20 + ((double)textHeight + 4)  * cnt;
        nameFigure.setBoundsRect(new Rectangle2d(nx, ny, w - 20, 15));
    }
}
