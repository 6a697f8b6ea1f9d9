/*
 * Keeps three child figures in step with an include presentation, each carrying its own
 * PresentationWrapper. The line wraps the include presentation, the name label wraps its name
 * presentation, and the stereotype label wraps the model's stereotype with the stereotype
 * presentation. Observer updates rerun updateFigures only while the presentation reports itself
 * valid; that call re-reads points, labels and depth without recreating any figure. Sort keys
 * follow the presentation depth, with the line placed one below the figure and both labels one
 * above it.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IncludePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;

import java.util.BitSet;
import java.util.Observable;

/**
 * Draws an include relationship as a dashed line with name and stereotype labels.
 */
public class IncludeFigure extends FigureBase {
    protected ShapeFig dependencyLine;
    protected TextFigure nameFigure;

    protected AbstractTextNode stereotypeFigure;
    /**
     * These style codes are static, so every include figure shares them; applyStyles passes them
     * to the figure setters unchanged.
     */
    private static int linePattern = 2;
    private static int lineWidth = 2;
    private static int lineStyle = 2;
    private static int fillColor = 7;
    private static int nameStyle = 2;

    /**
     * createFigures builds the figures once and updateFigures positions them, in that order.
     */
    public IncludeFigure(IncludePresentation inst) {
        PresentationWrapper wrapper = new PresentationWrapper(inst.getModel(),
                inst);
        setUserObject(wrapper);

        createFigures();
        updateFigures();

    }

    /**
     * Builds the figures once; updateFigures keeps them up to date.
     */
    public void createFigures() {
        PresentationWrapper wrapper = (PresentationWrapper) getUserObject();
        IncludePresentation inst = (IncludePresentation) wrapper.
                                     getPresentation();
        int depth = inst.getDepth();

        dependencyLine = new ShapeFig();
        dependencyLine.setStyle(0, 1);
        dependencyLine.setStyle(1, 0);
        dependencyLine.setDashStyle(1);
        dependencyLine.setDashUnit(5);
        dependencyLine.setUserObject(wrapper);
        // The line's mask makes it visible and movable; the two labels get a separate editable,
        // highlight and locked mask below.
        BitSet mask = new BitSet();
        mask.or(visibleBits);
        mask.or(movableBits);
        dependencyLine.setLayerMask(mask);
        // These initial sort keys are provisional; in the constructor, updateFigures replaces them
        // through updateDepths.
        dependencyLine.setSortKey(depth - 3);

        dependencyLine.addListener(dependencyLine);
        dependencyLine.addListener(this);

        addChildChecked(dependencyLine, true);

        mask = new BitSet();
        mask.or(editableBits);
        mask.or(highlightBits);
        mask.or(lockedBits);

        // The name label is built with the include wrapper and then switched to a wrapper around
        // the name presentation, which holds the text it shows.
        nameFigure = new TextFigure(wrapper);
        PresentationWrapper wrapper2 = new PresentationWrapper(inst.getModel(),
                inst.getNamePresentation());
        nameFigure.setUserObject(wrapper2);
        nameFigure.setSortKey(depth - 2);
        nameFigure.setLayerMask(mask);
        nameFigure.setBorderWidth(0);
        appendChild(nameFigure);

        stereotypeFigure = new TextFigure();
        PresentationWrapper wrapper3 = new PresentationWrapper(inst.getModel().
                getStereotype(), inst.getStereotypePresentation());
        stereotypeFigure.setUserObject(wrapper3);
        stereotypeFigure.setLayerMask(mask);
        stereotypeFigure.setSortKey(depth - 2);
        stereotypeFigure.setEditable(false);
        stereotypeFigure.setBorderWidth(0);
        appendChild(stereotypeFigure);

        // Styles and draw mode are applied only once all three figures exist, because applyStyles
        // touches each of them.
        applyStyles();
        configureFigure();
    }

    public void applyStyles() {
        nameFigure.setLineWidth(nameStyle);
        dependencyLine.setFillColorIndex(fillColor);
        dependencyLine.setLinePattern(linePattern);
        dependencyLine.setLineWidth(lineWidth);
        dependencyLine.setLineStyle(lineStyle);

        stereotypeFigure.setLineWidth(nameStyle);
    }

    public void configureFigure() {
        if (dirty) {
            setFlags(8);
        }
        dependencyLine.setDrawMode(3);
    }

    public void updateFigures() {
        IncludePresentation res = (IncludePresentation)((PresentationWrapper)
                dependencyLine.getUserObject()).getPresentation();
        int depth = res.getDepth();
        setSortKey(depth);
        updatePath();
        updateNameLabel();
        updateStereotype();
        updateDepths();
    }

    public void updateDepths() {
        int iDepth;
        iDepth = getSortKey();
        dependencyLine.setSortKey(iDepth - 1);
        nameFigure.setSortKey(iDepth + 1);
        stereotypeFigure.setSortKey(iDepth + 1);
    }

    public void update(Observable arg0, Object event) {
        PresentationWrapper wrapper =
                (PresentationWrapper)
                getUserObject();
        // An invalid presentation is ignored, and the figures stay as last drawn.
        if (wrapper.getPresentation().isValid()) {
            updateFigures();
        }
    }

    /**
     * Method "updatePath".
     *
     */
    public void updatePath() {
        IncludePresentation dpres;
        dpres = (IncludePresentation) ((PresentationWrapper)
                                       dependencyLine.getUserObject()).
                                        getPresentation();
        Pnt2d pnts[] = dpres.getOuterPoints();
        // Outer points are preferred and all points are the fallback; if both are null, the line
        // keeps its previous points.
        if (pnts == null) {
            pnts = dpres.getAllPoints();
        }
        if (pnts != null) {
            dependencyLine.resetPoints(pnts);
        }
    }

    /**
     * Updates the name label from the name presentation.
     */
    protected void updateNameLabel() {
        IncludePresentation res = (IncludePresentation)((PresentationWrapper)this.
                getUserObject()).getPresentation();
        FigureBase.applyLabelPresentation(
                nameFigure,
                res.getNamePresentation());
        return;
    }

    protected void updateStereotype() {
        IncludePresentation include = (IncludePresentation) ((PresentationWrapper) this.getUserObject()).
                                        getPresentation();

        LabelPresentation stereotypePresentations = include.
                getStereotypePresentation();
        // The stereotype label is rewrapped only when the presentation instance has changed, so
        // its user object follows the current stereotype presentation.
        if ( ( (PresentationWrapper) stereotypeFigure.getUserObject()).
            getPresentation() != stereotypePresentations) {
            PresentationWrapper wrapper = new PresentationWrapper(include.
                    getModel().getStereotype(), stereotypePresentations);
            stereotypeFigure.setUserObject(wrapper);
        }
        //hide the stereotype when it is missing, hidden or empty
        if (stereotypePresentations == null ||
            !stereotypePresentations.getVisibility() ||
            stereotypePresentations.getLabel().equals("")) {
            stereotypeFigure.setVisible(false);
            stereotypeFigure.setHighlighted(false);
            return;
        }
        stereotypeFigure.setVisible(true);
        stereotypeFigure.setHighlighted(true);
        // Text, font and bounds all come from the stereotype presentation, so it places the label
        // independently of the line's points.
        stereotypeFigure.setText(stereotypePresentations.getLabel());
        stereotypeFigure.setFont(stereotypePresentations.
                                                 getFont());
        stereotypeFigure.setBoundsRect(stereotypePresentations.getRect());
    }

    public void setDrawable(boolean flag) {
        super.setDrawable(flag);
        // Only the dependency line is switched along with the figure itself.
        dependencyLine.setDrawable(flag);
    }

}
