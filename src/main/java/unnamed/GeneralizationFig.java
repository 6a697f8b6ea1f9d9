/*
 * Draws a generalization as a line shape with a name label and a stereotype label, all driven by
 * one GeneralizationPresentation. The constructor wraps the presentation, initFigures builds the
 * three children and wires the body's state listeners, and layoutAll then copies depth, points and
 * label text from the presentation. update repeats layoutAll whenever the presentation is valid.
 * Every layout method dereferences the children, so initFigures must run before any of them.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;

import java.util.BitSet;
import java.util.Observable;

public class GeneralizationFig
        extends FigureBase {

    /**
     * The body is the only child registered with this figure as a state listener, and it forwards
     * its state to both labels.
     */
    protected ShapeFig body;
    protected TextFigure nameLabel;
    protected TextFigure stereotypeLabel;

    /**
     * These are static and non-final, so a change affects every instance the next time setSizes
     * runs.
     */
    private static int baseInset = 1;
    private static int gapSize = 2;
    private static int lineGap = 2;
    private static int arrowSize = 7;
    private static int textGap = 2;

    public GeneralizationFig(GeneralizationPresentation gp) {
        // The wrapper must be set first because initFigures reads the presentation from it.
        setWrapper(new PresentationWrapper(gp.getModel(), gp));
        initFigures();
        layoutAll();
    }

    public void initFigures() {
        PresentationWrapper wrapper = getWrapper();
        GeneralizationPresentation pres =
                (GeneralizationPresentation) wrapper.getPresentation();


        body = new ShapeFig();

        body.setStyle(0, 2);
        body.setStyle(1, 0);
        body.setWrapper(wrapper);

        body.setDepth(-3);
        body.setLineMode(true);
        // The line is drawn in black (palette index 2); index 0 is the background.
        body.setLineColor(2);

        // Unlike the labels, the body gets editable and visible bits and no highlight or focus
        // bits.
        BitSet bs = new BitSet();
        bs.or(editableBits);
        bs.or(visibleBits);
        bs.or(movableBits);
        body.setFlags(bs);

        // The body, this figure and both labels all listen on the body, so one state change on the
        // line reaches all three.
        body.addStateListener((StateListener) body);
        body.addStateListener((StateListener) this);

        addFigure(body);


        // flags shared by the name and stereotype labels
        bs = new BitSet();
        bs.or(highlightBits);
        bs.or(focusBits);
        bs.or(movableBits);

        nameLabel = new TextFigure();
        LabelPresentation lp = pres.getNamePresentation();
        PresentationWrapper pw = new PresentationWrapper(pres.getModel(), lp);
        nameLabel.setWrapper(pw);
        nameLabel.setFlags(bs);
        // Depths -3 and -2 are provisional; layoutLabels replaces them relative to this figure's
        // depth, e.g. depth 5 gives body 4 and labels 6.
        nameLabel.setDepth(-2);
        nameLabel.setAngle(0.0f);

        body.addStateListener((StateListener) nameLabel);

        addFigure(nameLabel);


        stereotypeLabel = new TextFigure();
        lp = pres.getStereotypePresentation();
        // The stereotype can be null here; updateStereotypeLabel hides the label in that case.
        pw = new PresentationWrapper(
                pres.getModel().getStereotype(), lp);
        stereotypeLabel.setWrapper(pw);
        stereotypeLabel.setFlags(bs);
        stereotypeLabel.setDepth(-2);
        stereotypeLabel.setAngle(0.0f);

        body.addStateListener((StateListener) stereotypeLabel);

        addFigure(stereotypeLabel);

        setSizes();
        applyVisibility();
    }

    public void setSizes() {
        nameLabel.setGap(textGap);
        nameLabel.setLineGap(lineGap);

        body.setArrowSize(arrowSize);
        body.setInset(baseInset);
        body.setGap(gapSize);
        body.setLineGap(lineGap);

        stereotypeLabel.setGap(textGap);
        stereotypeLabel.setLineGap(lineGap);
    }

    public void applyVisibility() {
        // Style 8 is applied only while the inherited dirty flag is set.
        if (dirty) {
            setStyle(8);
        }
        body.setStyle(3);
        nameLabel.setStyle(1);
        stereotypeLabel.setStyle(1);
    }

    public void layoutAll() {
        // Depth is taken from the presentation before layoutLabels, which offsets the children
        // from it.
        setDepth(
                ((GeneralizationPresentation) getWrapper().getPresentation()).
                        getDepth());

        layoutLabels();

        updatePoints();
        updateNameLabel();
        updateStereotypeLabel();
    }

    // the body sits below this figure, the labels above it
    public void layoutLabels() {
        int dep = this.getDepth();

        body.setDepth(dep - 1);

        nameLabel.setDepth(dep + 1);

        stereotypeLabel.setDepth(dep + 1);
    }

    public void update(Observable o, Object arg) {
        // An invalid presentation leaves the figure showing its last layout.
        if (!getWrapper().getPresentation().isValid()) {
            return;
        }
        layoutAll();
    }

    public void updatePoints() {
        GeneralizationPresentation gp =
                (GeneralizationPresentation) body.getWrapper().getPresentation();
        // Outer points are preferred; if both arrays are null the body keeps its previous points.
        Pnt2d[] pt = gp.getOuterPoints();
        if (pt == null) {
            pt = gp.getAllPoints();
        }
        if (pt != null) {
            body.resetPoints(pt);
        }
    }

    protected void updateNameLabel() {
        GeneralizationPresentation gp =
                (GeneralizationPresentation) this.getWrapper().getPresentation();
        LabelPresentation lp = gp.getNamePresentation();

        // Reference comparison: a new wrapper is built only when the presentation object itself
        // has been replaced.
        if (nameLabel.getWrapper().getPresentation() != lp) {
            PresentationWrapper pw = new PresentationWrapper(gp.getModel(), lp);
            nameLabel.setWrapper(pw);
        }

        // A missing, hidden or empty label is hidden and unhighlighted, and its text, font and
        // bounds keep their old values.
        if ((lp == null) || !lp.getVisibility() || lp.getLabel().equals("")) {
            nameLabel.setVisible(false);
            nameLabel.setHighlighted(false);
            return;
        }

        nameLabel.setVisible(true);
        nameLabel.setHighlighted(true);
        nameLabel.setText(lp.getLabel());

        nameLabel.setLabel(lp.getLabel());
        nameLabel.setFont(lp.getFont());
        nameLabel.setBoundsRect(lp.getRect());
    }

    protected void updateStereotypeLabel() {
        GeneralizationPresentation gp =
                (GeneralizationPresentation) this.getWrapper().getPresentation();
        LabelPresentation lp = gp.getStereotypePresentation();

        // Rewraps when either the label presentation or the stereotype object has changed, so the
        // wrapper always tracks both.
        if ((stereotypeLabel.getWrapper().getPresentation() != lp) ||
                (stereotypeLabel.getWrapper().getModel() !=
                        gp.getModel().getStereotype())) {

            PresentationWrapper pw = new PresentationWrapper(
                    gp.getModel().getStereotype(), lp);
            stereotypeLabel.setWrapper(pw);
        }

        // A missing stereotype hides the label even when its presentation would be visible.
        if (gp.getModel().getStereotype() == null) {
            stereotypeLabel.setVisible(false);
            stereotypeLabel.setHighlighted(false);
            return;
        }

        if ((lp == null) || !lp.getVisibility() || lp.getLabel().equals("")) {
            stereotypeLabel.setVisible(false);
            stereotypeLabel.setHighlighted(false);
            return;
        }

        stereotypeLabel.setVisible(true);
        stereotypeLabel.setHighlighted(true);
        stereotypeLabel.setText(lp.getLabel());

        // Unlike the name label, the displayed text comes from the presentation but the label is
        // the stereotype's own name.
        stereotypeLabel.setLabel(gp.getModel().getStereotype().getNameString());
        stereotypeLabel.setFont(lp.getFont());
        stereotypeLabel.setBoundsRect(lp.getRect());

    }


    public void setHighlighted(boolean onOff) {
        // Highlight spreads to the body only; the labels' highlight is set by their update
        // methods.
        super.setHighlighted(onOff);
        body.setHighlighted(onOff);
    }

}
