/*
 * Draws an extend relationship as an arrow with two text children, a name label and a stereotype
 * label, all read from an ExtendPresentation held in a PresentationWrapper together with its
 * model. The constructor stores the wrapper, builds the children and then calls refreshAll, which
 * first copies the depth and the arrow points and then updates each label. The arrow holds the
 * view's own wrapper, so updatePoints and updateStereotype reach the presentation through it.
 * update repeats refreshAll on each notification as long as the presentation is valid.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ExtendPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;

import java.util.BitSet;
import java.util.Observable;

public class ExtendFigure extends FigureBase {
    protected ShapeFig arrow;

    protected TextFigure nameFigure;

    protected AbstractTextNode stereotypeNode;

    /**
     * These style values are static and shared by every ExtendFigure.
     */
    private static int arrowHeadStyle = 2;
    private static int arrowStyle = 2;
    private static int arrowTailStyle = 2;

    private static int colorIndex = 7;
    private static int textSize = 2;

    public ExtendFigure(ExtendPresentation presentation) {
        super();
        // No sort key is set here; updatePoints, run from refreshAll, sets it from the
        // presentation's depth.
        this.setUserObject(new PresentationWrapper(presentation.getModel(),
                presentation));
        this.createFigures();
        this.refreshAll();
    }

    public void refreshAll() {
        // updatePoints goes first because it sets the sort key that updateDepths passes on to the
        // labels.
        this.updatePoints();
        this.updateNameLabel();
        this.updateStereotype();
    }

    public void updateDepths() {
        // ExtendFigure.this is the same object as this here.
        int depth = ExtendFigure.this.getSortKey();
        // Example: a sort key of 4 gives the arrow 3 and both labels 5.
        this.arrow.setSortKey(depth - 1);
        this.nameFigure.setSortKey(depth + 1);
        this.stereotypeNode.setSortKey(depth + 1);
    }

    public void createFigures() {
        PresentationWrapper wrapper = (PresentationWrapper) this.getUserObject();
        ExtendPresentation pres = (ExtendPresentation) wrapper.getPresentation();
        int depth = pres.getDepth();

        this.arrow = new ShapeFig();
        this.arrow.setStyle(0, 1);
        this.arrow.setStyle(1, 0);
        this.arrow.setArrowType(1);
        this.arrow.setZOrder(5);
        this.arrow.setUserObject(wrapper);

        // The arrow's mask makes it visible and movable; the labels get a separate mask with the
        // editable, highlight and locked bits.
        BitSet layerMask = new BitSet();
        layerMask.or(FigureBase.visibleBits);
        layerMask.or(FigureBase.movableBits);

        this.arrow.setLayerMask(layerMask);

        this.arrow.addListener((StateListener) this.arrow);
        this.arrow.addListener((StateListener) this);

        this.appendChild(this.arrow);

        layerMask = new BitSet();
        layerMask.or(FigureBase.editableBits);
        layerMask.or(FigureBase.highlightBits);
        layerMask.or(FigureBase.lockedBits);

        // The wrapper passed to the constructor is replaced at once by setModel with one that
        // pairs the model with the name presentation.
        this.nameFigure = new TextFigure(wrapper);
        PresentationWrapper nameWrapper =
                new PresentationWrapper(pres.getModel(),
                        pres.getNamePresentation());
        this.nameFigure.setModel(nameWrapper);
        // This key does not last: refreshAll runs updateDepths right after construction and sets
        // it to depth + 1, for example from 2 to 5 when the depth is 4.
        this.nameFigure.setSortKey(depth - 2);
        this.nameFigure.setLayerMask(layerMask);
        this.nameFigure.setBorderWidth(0.0f);

        this.appendChild(this.nameFigure);

        this.stereotypeNode = new TextFigure();
        // The stereotype label wraps the model's stereotype rather than the model itself, and it
        // is made read-only below.
        PresentationWrapper stereotypeWrapper =
                new PresentationWrapper(pres.getModel().getStereotype(),
                        pres.getStereotypePresentation());
        this.stereotypeNode.setModel(stereotypeWrapper);
        this.stereotypeNode.setLayerMask(layerMask);
        this.stereotypeNode.setEditable(false);
        this.stereotypeNode.setBorderWidth(0.0f);

        this.appendChild(this.stereotypeNode);

        // Both calls need all three children, so they come last.
        this.applyStyles();
        this.applyFlags();
    }

    public void update(Observable subject, Object obj) {
        PresentationWrapper wrapper = (PresentationWrapper) this.getUserObject();

        if(!wrapper.getPresentation().isValid()) {
            return;
        }
        this.refreshAll();
    }

    public void applyStyles() {

        this.nameFigure.setTextSize(textSize);
        this.arrow.setColor(colorIndex);
        this.arrow.setHeadStyle(arrowHeadStyle);
        this.arrow.setLineStyle(arrowStyle);
        this.arrow.setTailStyle(arrowTailStyle);

        this.stereotypeNode.setTextSize(textSize);
    }

    public void applyFlags() {

        // dirty comes from the base class; only the arrow's flags are set here, and the labels'
        // flags are not touched.
        if(dirty) {
            this.setFlags(8);
        }


        this.arrow.setFlags(3);
    }


    public void updatePoints() {

        ExtendPresentation pres =
                (ExtendPresentation) ((PresentationWrapper) this.arrow.getUserObject()).getPresentation();

        this.setSortKey(pres.getDepth());
        this.updateDepths();

        // OuterPointがなければAllPointsを使う
        Pnt2d[] pl = pres.getOuterPoints();
        if(pl == null) {
            pl = pres.getAllPoints();
        }
        // When both arrays are null, the arrow keeps its previous points.
        if(pl != null) {
            this.arrow.resetPoints(pl);
        }
    }

    /**
     * エッジのNameラベルの更新
     */
    protected void updateNameLabel() {

        ExtendPresentation pres;
        pres = (ExtendPresentation) ((PresentationWrapper) this.getUserObject()).getPresentation();

        LabelPresentation label = pres.getNamePresentation();
        // The name label is passed to applyLabelPresentation as it is; unlike updateStereotype,
        // this method does not swap the figure's wrapper.
        applyLabelPresentation(this.nameFigure, label);
    }

    /**
     * エッジのStereotypeラベルの更新
     */
    protected void updateStereotype() {

        LabelPresentation stereo;
        ExtendPresentation extPres;
        extPres = (ExtendPresentation) ((PresentationWrapper) this.arrow.getUserObject()).getPresentation();
        stereo = extPres.getStereotypePresentation();

        // PresentationWrapperが変更されていたらモデル側も更新する
        PresentationWrapper oldPresentationWrapper =
                (PresentationWrapper) this.stereotypeNode.getUserObject();
        // The check compares by identity: a new label object gets a new wrapper built from the
        // model's current stereotype, while a changed text alone does not.
        if(oldPresentationWrapper.getPresentation() != stereo) {
            PresentationWrapper newPresentationWrapper =
                    new PresentationWrapper(extPres.getModel().getStereotype(),
                            stereo);
            this.stereotypeNode.setModel(newPresentationWrapper);
        }

        // The label is shown only if it exists, is visible and has non-empty text; otherwise it is
        // hidden and unhighlighted.
        if(stereo != null && stereo.getVisibility()
                && !stereo.getLabel().equals("")) {
            this.stereotypeNode.setHighlighted(true);
            this.stereotypeNode.setVisible(true);
            this.stereotypeNode.setText(stereo.getLabel());
            this.stereotypeNode.setFont(stereo.getFont());
            this.stereotypeNode.setBoundsRect(stereo.getRect());
        } else {
            this.stereotypeNode.setHighlighted(false);
            this.stereotypeNode.setVisible(false);
        }
    }

    public void setDrawable(boolean v) {
        super.setDrawable(v);

        // Only the arrow follows; the visibility of the two labels is left to the update methods.
        this.arrow.setDrawable(v);
    }

}
