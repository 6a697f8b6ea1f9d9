/*
 * Draws a classifier role as an object figure with a vertical polyline lifeline hanging below it.
 * update redraws only while the presentation is valid, and refresh sets the depth, sets up the
 * figures, lays them out and then lays out the lifeline, in that order. createFigures builds the
 * polyline once and links it with the actor and body figures. layoutLifeline recomputes the
 * polyline's two end points from the presentation's box on every layout.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.BitSet;
import java.util.Observable;

/**
 * This represents a classifier role's lifeline.
 */
public class ClassifierRoleLifeline extends ObjectFigure {

    public ClassifierRoleLifeline(UPresentation aPresentation) {
        super(aPresentation);
    }

    public void update(Observable obs, Object arg) {
        if (!presentation.isValid()) {
            return;
        }
        refresh();
    }

    public void refresh() {
        setDepth(presentation.getDepth());
        setupFigures();
        layoutFigures();
        layout();
    }

    public void layoutFigures() {
        super.layoutFigures();
        lifeline.setDepth(getDepth() - 1);
    }

    /**
     * Null until createFigures first runs; applyStyles, layoutFigures, applyVisualSettings and
     * layoutLifeline all dereference it.
     */
    private PolylineFigure lifeline;

    public void applyStyles() {
        super.applyStyles();
        lifeline.setThinLineWidth(THIN_LINE_WIDTH);
        lifeline.setLineWidth(LINE_WIDTH);
        lifeline.setShadowWidth(SHADOW_OFFSET);
    }

    protected void createFigures() {
        super.createFigures();
        PresentationWrapper node = this.getPresentationWrapper();
        if (lifeline == null) {
            lifeline = new PolylineFigure();
            PresentationWrapper pw = new PresentationWrapper(node);
            pw.setContext("lifeline");
            lifeline.setWrapper(pw);
            lifeline.setDepth(-1);
            BitSet bset = new BitSet();
            bset.or(FigureBase.editableBits);
            bset.or(FigureBase.visibleBits);
            lifeline.setFlags(bset);
            lifeline.setFillColorIndex(1);
            lifeline.setLineColor(3);
            // Two placeholder points, which layoutLifeline overwrites with real coordinates.
            lifeline.resetPoints(new Pnt2d[]{new Pnt2d(), new Pnt2d()});

            actorFigure.addLinkedFigure(lifeline);
            bodyFigure.addLinkedFigure(lifeline);
            lifeline.addLinkedFigure(bodyFigure);
            lifeline.addLinkedFigure(actorFigure);
            lifeline.addLinkedFigure(lifeline);

            addFigure(lifeline);
        }

        lifeline.setVisible(true);

        lifeline.setSelectable(true);
        lifeline.setEditable(true);
    }

    public void applyVisualSettings() {
        super.applyVisualSettings();
        lifeline.setColor(3);
    }

    public void layout() {
        updateStereotypeLayout();
        layoutLifeline();
    }

    /**
     * Both points share the box's horizontal center. With location (100, 50), width 80, height 40,
     * a space of 10 and a lifeline length of 200, the top is (140, 83) and the bottom is (140,
     * 290). In icon notation with one of the listed stereotypes, the top drops to 50 + 23 + 20 +
     * 15 = 108.
     */
    protected void layoutLifeline() {
        ClassifierRolePresentation p = (ClassifierRolePresentation) presentation;
        Pnt2d loc = p.getLocation();
        double w = p.getWidth();
        double h = p.getHeight();
        double offsetSum = 23.0;

        Pnt2d[] points = lifeline.getPoints();
        points[0].set(loc.x + w / 2d, loc.y + offsetSum + ClassifierRolePresentation.getSpaceBetweenCpAndLifeline());
        if (p.isIconNotation()) {
            String baseStereotype = p.getBaseStereotype();
            if (baseStereotype != null && (baseStereotype.equals("actor") || baseStereotype.equals("control") || baseStereotype.equals("boundary")
                    || baseStereotype.equals("entity") || baseStereotype.equals("interface"))) {
                points[0].set(loc.x + w / 2d, loc.y + offsetSum + ClassifierRolePresentation.getSpaceBetweenCpAndLifeline() * 2.0 + 15.0);
            }
        }
        points[1].set(loc.x + w / 2d, loc.y + h + p.getLifelineLength());
        lifeline.resetPoints(points);
    }
}
