/*
 * Draws a deep history pseudo-state from its presentation as a group of parts: an outline
 * rectangle, a selectable and movable rectangle, and six two-point strokes forming an "H*" mark.
 * The constructor wraps the presentation, creates the parts and then refreshes. Each part is
 * created only while its field is still null, so later createFigures calls just reapply styles and
 * z order. A refresh copies the presentation depth, gives each part a depth below it, and
 * recomputes every position from the presentation's location, width and height; notifications are
 * ignored while the presentation reports itself invalid.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.DeepHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PseudoStatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.BitSet;
import java.util.Observable;

public class DeepHistoryFigure extends FigureBase {
    private RectFigure historyFigure;
    private RectangleShape outlineFigure;
    private PolylineFigure[] hLines;
    /**
     * Fixed style values that applyStyles pushes onto the parts on every createFigures call.
     */
    private int outlineLineWidth = 2;
    private int historyLayer = 2;
    private int outlineFill = 7;
    private int hLineWidth = 2;


    /**
     * Constructor.
     */
    public DeepHistoryFigure(UPresentation pres) {
        setContent(new PresentationWrapper(pres.getModel(), pres));
        createFigures();
        refreshFromModel();
    }


    public void update(Observable o, Object arg) {
        // An invalid presentation leaves all parts as they were last drawn.
        if (!((DeepHistoryPresentation) getContent().getPresentation()).isValid()) {
            return;
        }
        refreshFromModel();
    }

    public void refreshFromModel() {
        int d = ((DeepHistoryPresentation) getContent().getPresentation()).getDepth();
        this.setDepth(d);
        // placeFigures dereferences every part, so it relies on the constructor having run
        // createFigures before the first refresh.
        placeFigures();
        this.createFigures();
        arrangeFigures();
    }

    /**
     * Sets the depth of every part relative to this figure's depth.
     */
    public void placeFigures() {
        int d = getDepth();
        // With a figure depth of 10, the history rectangle goes to 8, the outline to 9 and the
        // strokes to 7.
        historyFigure.setDepth(d - 2);
        outlineFigure.setDepth(d - 1);
        for (int i = 0; i < hLines.length; i++) {
            hLines[i].setDepth(d - 3);
        }
    }

    private void createFigures() {
        PresentationWrapper pw = getContent();
        DeepHistoryPresentation ps = (DeepHistoryPresentation) pw.getPresentation();
        Pnt2d pt = ps.getLocation();
        int layer = ps.getDepth();


        if (outlineFigure == null) {
            outlineFigure = new RectangleShape(pt.x, pt.y, ps.getWidth(), ps.getHeight());
            outlineFigure.setContent(pw);
            outlineFigure.setFilled(false);
            // These creation depths hold only until placeFigures replaces them with values
            // relative to the figure's depth.
            outlineFigure.setDepth(layer - 2);
            outlineFigure.setStrokeStyle(2);
            addFigure(outlineFigure);
        }
        if (historyFigure == null) {
            historyFigure = new RectFigure();
            BitSet u = new BitSet();
            u.or(FigureBase.movableBits);
            u.or(FigureBase.selectableBits);
            historyFigure.setOperations(u);
            historyFigure.setContent(pw);
            historyFigure.setDepth(layer - 1);
            historyFigure.setAngle(0f);
            // The outline and this container are registered on the state of the rectangle that
            // carries the selectable and movable operations.
            historyFigure.addStateListener((StateListener) historyFigure);
            historyFigure.addStateListener((StateListener) this);
            historyFigure.addStateListener((StateListener) outlineFigure);
            addChildFigure(historyFigure, true);
        }
        if (hLines == null) {
            // Strokes 0 and 1 are the H uprights and 2 is its crossbar; 3 and 4 are the crossing
            // diagonals of the asterisk and 5 is its upright.
            hLines = new PolylineFigure[6];
            for (int i = 0; i < 6; i++) {
                hLines[i] = new PolylineFigure();
                Pnt2d[] vects = new Pnt2d[2];
                vects[0] = new Pnt2d();
                vects[1] = new Pnt2d();
                hLines[i].resetPoints(vects);
                // Placeholder depth until placeFigures puts each stroke one below the history
                // rectangle.
                hLines[i].setDepth(-2);
                hLines[i].setStrokeStyle(2);
                addFigure(hLines[i]);
            }
        }


        applyStyles();
        applyZOrder();
    }


    public void applyStyles() {
        PseudoStatePresentation pp = (PseudoStatePresentation) getContent().getPresentation();
        outlineFigure.setFillStyle(this.outlineFill);
        // Overrides the unfilled setting made at creation, so the outline is drawn filled with the
        // presentation's body color.
        outlineFigure.setFilled(true);
        outlineFigure.setLineWidth(this.outlineLineWidth);
        outlineFigure.setBodyColor(pp.getBodyColor());
        historyFigure.setLayer(this.historyLayer);
        for (int i = 0; i < hLines.length; i++) {
            hLines[i].setLineWidth(this.hLineWidth);
        }
    }


    public void applyZOrder() {
        // The container's mode changes only while the inherited dirty flag is set.
        if (dirty) {
            setMode(8);
        }
        outlineFigure.setMode(2);
        historyFigure.setMode(1);
    }


    /**
     * Lays out the outline and the "H*" strokes from the presentation's location and size.
     */
    public void arrangeFigures() {
        DeepHistoryPresentation pp = (DeepHistoryPresentation) getContent().getPresentation();
        Pnt2d pt = pp.getLocation();
        double wid = pp.getWidth();
        double hgt = pp.getHeight();


        historyFigure.setLocation(pt.x, pt.y);
        historyFigure.setWidth(wid);
        historyFigure.setHeight(hgt);


        outlineFigure.setLocation(pt.x, pt.y);
        outlineFigure.setWidth(wid);
        outlineFigure.setHeight(hgt);


        // Each stroke's endpoints are written into the array from getPoints and handed back
        // through resetPoints, which works because createFigures gave every stroke two points.
        Pnt2d[] pa = hLines[0].getPoints();
        // For location (0,0) and size 36 by 36, the uprights stand at x 9 and 16 from y 12 to 24,
        // and the crossbar runs at y 18.
        pa[0].set(pt.x + wid / 4, pt.y + hgt / 3);
        pa[1].set(pt.x + wid / 4, pt.y + 2 * hgt / 3);
        hLines[0].resetPoints(pa);
        hLines[0].setVisible2(true);


        Pnt2d[] pb = hLines[1].getPoints();
        pb[0].set(pt.x + 4 * wid / 9, pt.y + hgt / 3);
        pb[1].set(pt.x + 4 * wid / 9, pt.y + 2 * hgt / 3);
        hLines[1].resetPoints(pb);
        hLines[1].setVisible2(true);


        Pnt2d[] pc = hLines[2].getPoints();
        pc[0].set(pt.x + wid / 4, pt.y + hgt / 2);
        pc[1].set(pt.x + 4 * wid / 9, pt.y + hgt / 2);
        hLines[2].resetPoints(pc);
        hLines[2].setVisible2(true);
        hLines[2].setVisible2(true);


        Pnt2d[] pd = hLines[3].getPoints();
        // In the same 36 by 36 box, the diagonals span x from about 21.4 to 26.6 and y from 13.5
        // to 16.5, and they cross the upright at x 24, which runs from y 12 to 18.
        pd[0].set(pt.x + 0.594 * wid, pt.y + 3 * hgt / 8);
        pd[1].set(pt.x + 0.739 * wid, pt.y + 11 * hgt / 24);
        hLines[3].resetPoints(pd);
        hLines[3].setVisible2(true);


        Pnt2d[] pe = hLines[4].getPoints();
        pe[0].set(pt.x + 0.739 * wid, pt.y + 3 * hgt / 8);
        pe[1].set(pt.x + 0.594 * wid, pt.y + 11 * hgt / 24);
        hLines[4].resetPoints(pe);
        hLines[4].setVisible2(true);


        Pnt2d[] pf = hLines[5].getPoints();
        pf[0].set(pt.x + 2 * wid / 3, pt.y + hgt / 3);
        pf[1].set(pt.x + 2 * wid / 3, pt.y + hgt / 2);
        hLines[5].resetPoints(pf);
        hLines[5].setVisible2(true);
    }
}
