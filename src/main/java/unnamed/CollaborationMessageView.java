/*
 * Draws a collaboration message as two child figures, an arrow and a text figure for its name,
 * both fed from a MessageCLPresentation held in a PresentationWrapper together with its
 * CommunicationMessage. The constructor stores the wrapper, builds the children and then runs
 * refreshAll, which copies the depth, the arrow points and the label text from the presentation.
 * The arrow holds the same wrapper as the view, so either one leads to the presentation. update,
 * called when an observed subject changes, repeats refreshAll as long as the presentation is
 * valid.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;

import java.util.BitSet;
import java.util.Observable;

public class CollaborationMessageView extends FigureBase {

    protected final int defaultDepth = 10;

    protected ShapeFig arrow;

    protected TextFigure nameFigure;


    public CollaborationMessageView(MessageCLPresentation pres) {

        super();
        // The wrapper must be set before createFigures, which casts getUserObject to reach the
        // presentation and model, and the children must exist before refreshAll reads through the
        // arrow.
        this.setUserObject(new PresentationWrapper(pres.getModel(),
                pres));
        this.setSortKey(pres.getDepth());

        this.createFigures();
        this.refreshAll();
    }

    public void createFigures() {

        PresentationWrapper wrapper = (PresentationWrapper) this.getUserObject();
        MessageCLPresentation pres = (MessageCLPresentation) wrapper.getPresentation();
        CommunicationMessage msg = (CommunicationMessage) wrapper.getModel();

        this.arrow = new ShapeFig();
        // The arrow and its head are drawn in black (palette index 2); index 0 is the background.
        this.arrow.setLineColor(2);
        // getArrowType returns the action's type; only type 2 is passed on to the arrow, and any
        // other value gives arrow type 0.
        if(this.getArrowType(msg) == 2) {
            this.arrow.setArrowType(2);
        } else {
            this.arrow.setArrowType(0);
        }
        // Index 1 is set again by updateArrow on every refresh, from whether the action is
        // asynchronous.
        this.arrow.setStyle(1, 2);
        this.arrow.setStyle(0, 0);
        this.arrow.setZOrder(5);
        this.arrow.setUserObject(wrapper);

        BitSet layerMask = new BitSet();
        layerMask.or(FigureBase.visibleBits);
        layerMask.or(FigureBase.highlightBits);
        layerMask.or(FigureBase.editableBits);

        this.arrow.setLayerMask(layerMask);

        this.appendChild(this.arrow);

        // Both the arrow and this view listen to the arrow's state changes.
        this.arrow.addListener((StateListener) this.arrow);
        this.arrow.addListener((StateListener) this);

        // The name figure's mask has no visibleBits; its visibility is set directly by
        // updateNameLabel and setDrawable.
        layerMask = new BitSet();
        layerMask.or(FigureBase.highlightBits);
        layerMask.or(FigureBase.editableBits);
        layerMask.or(FigureBase.lockedBits);

        this.nameFigure = new TextFigure();
        // The name figure gets its own wrapper, which pairs the message model with the name label
        // presentation; updateNameLabel replaces it when the presentation hands out a different
        // label object.
        PresentationWrapper nameWrapper =
                new PresentationWrapper(pres.getModel(),
                        pres.getNamePresentation());
        this.nameFigure.setModel(nameWrapper);
        this.nameFigure.setLayerMask(layerMask);
        this.nameFigure.setBorderWidth(0.0f);

        this.appendChild(this.nameFigure);

        // Styles and flags touch both children, so they can only run once both exist.
        this.applyStyles();
        this.applyFlags();
    }

    /**
     * Applies the default text and line styles.
     */
    public void applyStyles() {

        this.nameFigure.setTextSize(2);
        this.nameFigure.setLineWidth(2);
        this.arrow.setColor(7);
        this.arrow.setHeadStyle(2);
        this.arrow.setLineStyle(2);
        this.arrow.setTailStyle(2);

    }

    public void applyFlags() {

        // dirty comes from the base class; the view's own flags change only when it is set, while
        // the children's flags are set on every call.
        if(dirty) {
            this.setFlags(8);
        }

        this.arrow.setFlags(3);
        this.nameFigure.setFlags(1);

    }

    public void updateDepths() {
        // Example: a sort key of 10 gives the arrow 9 and the name 11, so the label sorts above
        // the line.
        int depth = this.getSortKey();
        this.arrow.setSortKey(depth - 1);
        this.nameFigure.setSortKey(depth + 1);
    }

    public void refreshAll() {

        MessageCLPresentation pres =
                (MessageCLPresentation) ((PresentationWrapper) this.arrow.getUserObject()).getPresentation();

        // The sort key is copied first because updateDepths derives the children's keys from it.
        this.setSortKey(pres.getDepth());
        this.updateDepths();
        this.updateArrow();
        this.updateNameLabel();
    }

    public void update(Observable subject, Object obj) {
        PresentationWrapper wrapper = (PresentationWrapper) this.getUserObject();

        // An invalid presentation leaves every figure as it was.
        if(!wrapper.getPresentation().isValid()) {
            return;
        }
        this.refreshAll();
    }

    public void updateArrow() {

        MessageCLPresentation pres =
                (MessageCLPresentation) ((PresentationWrapper) this.arrow.getUserObject()).getPresentation();

        if(pres.getMessage().getAction().isAsynchronous()) {
            this.arrow.setStyle(1, 1);
        } else {
            this.arrow.setStyle(1, 2);
        }

        // The arrow's points are replaced as a whole from the presentation on each call.
        this.arrow.resetPoints(pres.getArrowPoints());
    }

    protected void updateNameLabel() {

        PresentationWrapper wrapper;
        MessageCLPresentation pres;
        ModelElement2 owner;
        LabelPresentation label;
        wrapper = (PresentationWrapper) this.getUserObject();
        pres = (MessageCLPresentation) wrapper.getPresentation();
        owner = (ModelElement2) wrapper.getModel();

        label = pres.getNamePresentation();

        // PresentationWrapperが変更されていたらモデル側も更新する
        PresentationWrapper oldPresentationWrapper =
                (PresentationWrapper) this.nameFigure.getUserObject();
        // The check compares by identity, so only a new label object triggers a new wrapper, not a
        // changed text; the old wrapper's model is kept.
        if(oldPresentationWrapper.getPresentation() != label) {
            PresentationWrapper newPresentationWrapper =
                    new PresentationWrapper(oldPresentationWrapper.getModel(),
                            label);
            this.nameFigure.setModel(newPresentationWrapper);
        }

        Action action =
                ((CommunicationMessage) owner).getAction();
        Guard guard =
                ((CommunicationMessage) owner).getGuard();

        // The label is shown only when it exists, is visible and has non-empty text.
        if(label != null
                && label.getVisibility()
                && !label.getLabel().equals("")) {

            this.nameFigure.setHighlighted(true);
            this.nameFigure.setText(label.getLabel());

            // Example: guard "x > 0" and action "send" give "[x > 0] send"; a null guard, or one
            // with an empty name, gives just "send".
            if(guard != null && !guard.getNameString().equals("")) {
                StringBuffer buf = new StringBuffer();
                buf.append("[");
                buf.append(guard.getNameString());
                buf.append("] ");
                buf.append(action.getNameString());
                this.nameFigure.setLabel(buf.toString());
            } else {
                this.nameFigure.setLabel(action.getNameString());
            }
            this.nameFigure.setHighlighted(true);
            this.nameFigure.setVisible(true);
            this.nameFigure.setFont(label.getFont());
            this.nameFigure.setBoundsRect(label.getRect());
        } else {
            // A hidden label loses its highlight and is made invisible.
            this.nameFigure.setHighlighted(false);
            this.nameFigure.setVisible(false);
        }
    }


    public void setDrawable(boolean v) {
        super.setDrawable(v);

        this.arrow.setDrawable(v);
        this.nameFigure.setVisible(v);
    }


    /**
     * Only the arrow takes the selection state; the view and the name figure keep theirs.
     */
    public void setSelected(boolean s) {
        this.arrow.setSelected(s);
    }


    /**
     * 矢印の種類を取得する
     */
    public int getArrowType(CommunicationMessage msg) {

        return msg.getAction().getActionType();
    }
}
