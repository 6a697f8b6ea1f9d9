/*
 * Draws a dependency connection as three children, a dashed line path and two text labels for the
 * name and the stereotype, all reading one DependencyPresentation through PresentationWrapper user
 * objects. The constructor builds the children in createFigures, then updateFigures copies the
 * presentation's depth, points and label data into them. update repeats that refresh on
 * notification but skips it while the presentation is invalid. The line path holds the same
 * wrapper as this figure, so either can be used to reach the presentation.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;

import java.util.BitSet;
import java.util.Observable;

/** 依存線のとき用 */
public class DependencyFigure extends FigureBase {
    protected ShapeFig linePath;
    protected AbstractTextNode nameFigure;
    protected AbstractTextNode stereotypeFigure;

    public DependencyFigure(DependencyPresentation p) {
        super();
        // The wrapper must be set first, because createFigures reads the presentation from it and
        // hands it to the line path.
        setUserObject(new PresentationWrapper(p.getModel(), p));
        createFigures();
        updateFigures();
    }

    public void createFigures() {
        PresentationWrapper w=(PresentationWrapper)getUserObject();
        DependencyPresentation p=(DependencyPresentation)w.getPresentation();

        // 線
        linePath = new ShapeFig();
        linePath.setStyle(0,1);
        linePath.setStyle(1,0);
        linePath.setDashStyle(1);
        linePath.setDashUnit(5);
        linePath.setUserObject(w);

        // The line belongs to the visible and movable layers. Both labels share the single
        // highlight/editable/locked BitSet built below.
        BitSet layerMask=new BitSet();
        layerMask.or(visibleBits);
        layerMask.or(movableBits);
        linePath.setLayerMask(layerMask);

        appendChild(linePath);

        linePath.addListener(linePath);
        linePath.addListener(this);

        // 名前ラベル
        BitSet namesLayerMask=new BitSet();
        namesLayerMask.or(highlightBits);
        namesLayerMask.or(editableBits);
        namesLayerMask.or(lockedBits);

        nameFigure = new TextFigure();
        PresentationWrapper pw =
                new PresentationWrapper(p.getModel(), p.getNamePresentation());
        nameFigure.setUserObject(pw);
        nameFigure.setLayerMask(namesLayerMask);
        nameFigure.setBorderWidth(0);
        appendChild(nameFigure);

        // ステレオタイプ名
        stereotypeFigure = new TextFigure();
        PresentationWrapper sw = new PresentationWrapper(
                p.getModel().getStereotype(), p.getStereotypePresentation());
        stereotypeFigure.setUserObject(sw);
        stereotypeFigure.setLayerMask(namesLayerMask);
        stereotypeFigure.setBorderWidth(0);
        appendChild(stereotypeFigure);

        applyStyles();
        applyLayers();
    }

    public void applyStyles() {
        nameFigure.setTextSize(2);
        nameFigure.setLineWidth(2);
        linePath.setLineType(7);
        linePath.setArrowSize(2);
        linePath.setLineStyle(2);
        linePath.setLineWidth(2);
        // ステレオタイプ名
        stereotypeFigure.setTextSize(2);
        stereotypeFigure.setLineWidth(2);
    }

    public void applyLayers() {
        // The container's flag is set only while dirty, but the children receive their flags on
        // every call.
        if (dirty) setFlags(8);
        linePath.setFlags(3);
        nameFigure.setFlags(1);
        stereotypeFigure.setFlags(1);
    }

    public void updatePositions() {
        // 各レイヤーにsortKey再割り当て
        int baseSortKey=getSortKey();
        linePath.setSortKey(baseSortKey -1);
        nameFigure.setSortKey(baseSortKey + 1);
        stereotypeFigure.setSortKey(baseSortKey + 1);
    }

    public void updateFigures() {
        PresentationWrapper w=(PresentationWrapper)linePath.getUserObject();
        DependencyPresentation p=(DependencyPresentation)w.getPresentation();
        // The sort key must be set before updatePositions derives the child keys from it.
        setSortKey(p.getDepth());
        updatePositions();
        updatePathPoints(); // 線分
        updateNameLabel();
        updateStereotypeLabel();
    }

    public void update(Observable o, Object arg) {
        PresentationWrapper w=(PresentationWrapper)this.getUserObject();
        if (!w.getPresentation().isValid()) return;
        updateFigures();
    }

    public void updatePathPoints() {
        PresentationWrapper w=(PresentationWrapper)linePath.getUserObject();
        DependencyPresentation p=(DependencyPresentation)w.getPresentation();
        // Outer points are preferred, with all points as the fallback; when both are null, the
        // line keeps the points it already had.
        Pnt2d[] points=p.getOuterPoints();
        if(points == null) {
            points = p.getAllPoints();
        }
        if(points != null) {
            linePath.resetPoints(points);
        }
    }

    protected void updateNameLabel() {
        PresentationWrapper w=(PresentationWrapper)this.getUserObject();
        DependencyPresentation p=(DependencyPresentation)w.getPresentation();
        LabelPresentation np=p.getNamePresentation();
        // Rewraps only when the name presentation object itself changed (identity compare), so the
        // figure stays bound to the current label presentation.
        if (((PresentationWrapper)nameFigure.getUserObject())
                .getPresentation() != np) {
            PresentationWrapper pw =
                new PresentationWrapper(p.getModel(), np);
            nameFigure.setUserObject(pw);
        }
        // The label is shown only when a name presentation exists, is marked visible and has a
        // non-empty label. Otherwise it is hidden and made undrawable but keeps its old text.
        if(np != null && np.getVisibility() && !np.getLabel().equals("")) {
            nameFigure.setVisible2(true);
            nameFigure.setDrawable(true);
            nameFigure.setText(np.getLabel());
            nameFigure.setLabel(np.getLabel());
            nameFigure.setFont(np.getFont());
            nameFigure.setBoundsRect(np.getRect());
        } else {
            nameFigure.setVisible2(false);
            nameFigure.setDrawable(false);
        }
    }

    protected void updateStereotypeLabel() {
        PresentationWrapper w=(PresentationWrapper)this.getUserObject();
        DependencyPresentation p=(DependencyPresentation)w.getPresentation();
        LabelPresentation sp=p.getStereotypePresentation();
        // Rewraps when either the stereotype presentation or the model's stereotype object
        // changed, since both are held in the wrapper.
        if (((PresentationWrapper)stereotypeFigure.getUserObject())
                .getPresentation() != sp
            ||
                ((PresentationWrapper)stereotypeFigure.getUserObject())
                .getModel() != p.getModel().getStereotype()) {
            PresentationWrapper sw = new PresentationWrapper(
                    p.getModel().getStereotype(), sp);
            stereotypeFigure.setUserObject(sw);
        }

        if(p.getModel().getStereotype() == null) {
            stereotypeFigure.setVisible2(false);
            stereotypeFigure.setDrawable(false);
        } else {
            // Visibility depends on the presentation's stereotype string, while the displayed text
            // comes from the label presentation.
            if(sp != null && sp.getVisibility() &&
                    !p.getStereotype().equals("")) {
                stereotypeFigure.setVisible2(true);
                stereotypeFigure.setDrawable(true);
                stereotypeFigure.setText(sp.getLabel());
                stereotypeFigure.setLabel(p.getStereotype());
                stereotypeFigure.setFont(sp.getFont());
                stereotypeFigure.setBoundsRect(sp.getRect());
            } else {
                stereotypeFigure.setVisible2(false);
                stereotypeFigure.setDrawable(false);
            }
        }
    }

    public void setDrawable(boolean v) {
        // Only the line follows the drawable state; the labels' drawable state is set by the label
        // update methods.
        super.setDrawable(v);
        linePath.setDrawable(v);
    }

    public void setSelected(boolean selected) {
        // Selection is applied to the line alone and is not passed to the base class.
        linePath.setSelected(selected);
    }
}
