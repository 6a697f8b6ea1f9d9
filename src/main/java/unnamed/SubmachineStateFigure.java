/*
 * Draws a submachine state from its presentation as a group of parts: a rounded body, a name
 * label, a text line for the included submachine, two separator lines, one text line per action,
 * and a small icon of two rounded boxes joined by a line. createFigures makes each fixed part only
 * while its field is null and keeps the action lines equal in number to the presentation's action
 * infos. It then reapplies styles, z order and depths. A refresh copies the presentation depth,
 * runs createFigures, and places every part from the presentation's location and size.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubmachineStatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Observable;

public class SubmachineStateFigure extends FigureBase {
    protected RoundRectShape bodyFigure;
    protected TextFigure labelFigure;
    protected TextFigure includeFigure;
    protected java.util.List actionFigures = new ArrayList();
    protected PolylineFigure[] separators;
    protected RoundRectShape iconLeft;
    protected RoundRectShape iconRight;
    protected PolylineFigure connectorLine;
    /**
     * Static, so the setting is shared by every instance; when true, update only reassigns part
     * depths instead of refreshing.
     */
    public static boolean fullRedraw = false;
    /**
     * Style values applied to the parts; bodyDepth is used as the body's corner style and
     * childDepth as a layer, not as depths.
     */
    private int bodyDepth = 1;
    private int lineWidth = 2;
    private int childDepth = 2;
    private int fillPattern = 7;
    private int actionLineWidth = 2;


    public SubmachineStateFigure(UPresentation presentation) {
        setContent(new PresentationWrapper(presentation.getModel(), presentation));
        setDepth(((JomtPresentation) presentation).getDepth());
        // The container itself is not selectable; the body figure is the part given the selectable
        // and movable operations.
        setSelectable(false);
        createFigures();
        refreshFromModel();
    }


    public void setSelected(boolean b) {
        bodyFigure.setSelected(b);
        // Refreshing after the change means any action lines created now start selected and
        // highlighted when the body is.
        refreshFromModel();
    }


    public void refreshFromModel() {
        // createFigures ends with arrangeFigures, so the depth has to be set before it.
        setDepth((((SubmachineStatePresentation) getContent().getPresentation())).getDepth());
        createFigures();
        placeFigures();
    }


    public void update(Observable o, Object arg) {
        // An invalid presentation leaves the figure untouched.
        if (!((SubmachineStatePresentation) getContent().getPresentation()).isValid()) {
            return;
        }
        if (fullRedraw) {
            arrangeFigures();
        } else {
            refreshFromModel();
        }
    }


    private void createFigures() {
        PresentationWrapper pw = getContent();
        SubmachineStatePresentation sp = (SubmachineStatePresentation) pw.getPresentation();
        // The model has to be a SubmachineOwner; it supplies the submachine, the entry, do and
        // exit actions, and the internal transitions.
        SubmachineOwner sovner = (SubmachineOwner) getContent().getModel();


        if (bodyFigure == null) {
            BitSet bset = new BitSet();
            bset.or(FigureBase.selectableBits);
            bset.or(FigureBase.movableBits);
            bodyFigure = new RoundRectShape();
            bodyFigure.setOperations(bset);
            bodyFigure.setFilled(true);
            bodyFigure.setCornerStyle(bodyDepth);
            bodyFigure.setContent(pw);
            bodyFigure.setDepth(-1);
            bodyFigure.setStrokeStyle(2);
            bodyFigure.addStateListener((StateListener) bodyFigure);
            bodyFigure.addStateListener((StateListener) this);
            addFigure(bodyFigure);
        }


        if (labelFigure == null) {
            labelFigure = new TextFigure();
            labelFigure.setLineCount(1);
            labelFigure.setContent(getContent());
            labelFigure.setDepth(-2);
            labelFigure.setAngle(0f);
            BitSet bset = new BitSet();
            bset.or(FigureBase.highlightBits);
            bset.or(FigureBase.focusBits);
            labelFigure.setOperations(bset);
            // The label and the include text listen to the body's state.
            bodyFigure.addStateListener((StateListener) labelFigure);
            addFigure(labelFigure);
        }


        if (includeFigure == null) {
            includeFigure = new TextFigure();
            includeFigure.setLineCount(1);
            // Unlike the label, the include text pairs the submachine model with this state's
            // presentation.
            includeFigure.setContent(new PresentationWrapper(sovner.getSubmachine(), sp));
            includeFigure.setDepth(-2);
            includeFigure.setAngle(0f);
            BitSet bset = new BitSet();
            bset.or(FigureBase.highlightBits);
            includeFigure.setOperations(bset);
            bodyFigure.addStateListener((StateListener) includeFigure);
            addFigure(includeFigure);
        }


        if (separators == null) {
            separators = new PolylineFigure[2];
            for (int i = 0; i < 2; i++) {
                separators[i] = new PolylineFigure();
                Pnt2d[] pts = new Pnt2d[2];
                pts[0] = new Pnt2d();
                pts[1] = new Pnt2d();
                separators[i].resetPoints(pts);
                separators[i].setDepth(-2);
                addFigure(separators[i]);
            }
        }


        // Action lines are matched to the action info count: extra lines are removed from the end
        // and missing ones are appended. For example, with 5 lines and 3 infos, indices 4 and then
        // 3 are removed.
        int tct = sp.getAllActionInfos().size();
        int ict = actionFigures.size();
        if (tct < ict) {
            for (int i = 0; i < ict - tct; i++) {
                // Removing from the highest index down keeps the remaining indices valid as the
                // list shrinks.
                removeFigure((DiagramElement) actionFigures.get(ict - 1 - i));
                actionFigures.remove(ict - 1 - i);
            }
        } else if (tct > ict) {
            BitSet bset = new BitSet();
            bset.or(FigureBase.highlightBits);
            bset.or(FigureBase.lockedBits);
            for (int i = 0; i < tct - ict; i++) {
                TextFigure ta = new TextFigure();
                actionFigures.add(ta);
                addFigure(ta);
                ta.setDepth(-2);
                ta.setAngle(0f);
                ta.setMode(1);
                ta.setLineWidth(actionLineWidth);
                ta.setLayer(childDepth);
                ta.setOperations(bset);
                // New lines start selected and highlighted only when updates are enabled and the
                // body is already selected.
                if (isUpdateEnabled()) {
                    if (bodyFigure.isSelected()) {
                        ta.setSelected(true);
                        ta.setHighlighted(true);
                    }
                }
            }
        }
        // Entry, do and exit come first, each only when present, followed by the internal
        // transitions. With entry and exit set and two transitions, the order is entry, exit, t1,
        // t2, and line i is bound to element i.
        java.util.List acts = new ArrayList();
        if (sovner.getEntry() != null) {
            acts.add(sovner.getEntry());
        }
        if (sovner.getDoActivity() != null) {
            acts.add(sovner.getDoActivity());
        }
        if (sovner.getExit() != null) {
            acts.add(sovner.getExit());
        }
        acts.addAll(sovner.getInternalTransition());
        for (int i = 0; i < actionFigures.size(); i++) {
            ModelElement2 entry = (ModelElement2) acts.get(i);
            TextFigure tc = (TextFigure) actionFigures.get(i);
            tc.setContent(new PresentationWrapper(entry, sp));
        }


        if (iconLeft == null) {
            iconLeft = new RoundRectShape();
            iconLeft.setDepth(-2);
            iconLeft.setStrokeStyle(2);
            addFigure(iconLeft);
        }
        if (iconRight == null) {
            iconRight = new RoundRectShape();
            iconRight.setDepth(-2);
            iconRight.setStrokeStyle(2);
            addFigure(iconRight);
        }
        if (connectorLine == null) {
            connectorLine = new PolylineFigure();
            connectorLine.resetPoints(new Pnt2d[]{new Pnt2d(), new Pnt2d()});
            connectorLine.setDepth(-2);
            connectorLine.setStrokeStyle(2);
            addFigure(connectorLine);
        }


        // Runs on every call, so styles, z order and depths are redone even when no part is new.
        applyStyles();
        applyZOrder();
        arrangeFigures();
    }


    /**
     * Applies the style properties.
     */
    public void applyStyles() {
        SubmachineStatePresentation aic = (SubmachineStatePresentation) getContent().getPresentation();
        bodyFigure.setLineWidth(this.lineWidth);
        bodyFigure.setBodyColor(aic.getBodyColor());
        bodyFigure.setLayer(childDepth);
        bodyFigure.setFillStyle(fillPattern);
        labelFigure.setLineWidth(this.actionLineWidth);
        labelFigure.setLayer(childDepth);
        includeFigure.setLineWidth(this.actionLineWidth);
        includeFigure.setLayer(childDepth);
        for (int i = 0; i < separators.length; i++) {
            separators[i].setLineWidth(this.actionLineWidth);
        }
        for (int j = 0; j < actionFigures.size(); j++) {
            TextFigure tc = (TextFigure) actionFigures.get(j);
            tc.setLineWidth(this.actionLineWidth);
            tc.setLayer(childDepth);
        }
        iconLeft.setLineWidth(this.lineWidth);
        iconLeft.setBodyColor(aic.getBodyColor());
        iconRight.setLineWidth(this.lineWidth);
        iconRight.setBodyColor(aic.getBodyColor());
        connectorLine.setLineWidth(this.lineWidth);
    }


    public void applyZOrder() {
        if (dirty) {
            setMode(8);
        }
        bodyFigure.setMode(3);
        labelFigure.setMode(1);
        includeFigure.setMode(1);
    }


    /**
     * Sets the depth of every part relative to this figure's depth.
     */
    public void arrangeFigures() {
        int d = getDepth();
        // With a figure depth of 5, the body gets 4 and every other part gets 3.
        bodyFigure.setDepth(d - 1);
        labelFigure.setDepth(d - 2);
        includeFigure.setDepth(d - 2);
        for (int i = 0; i < separators.length; i++) {
            separators[i].setDepth(d - 2);
        }
        for (int j = 0; j < actionFigures.size(); j++) {
            TextFigure tc = (TextFigure) actionFigures.get(j);
            tc.setDepth(d - 2);
        }
        iconLeft.setDepth(d - 2);
        iconRight.setDepth(d - 2);
        connectorLine.setDepth(d - 2);
    }


    /**
     * Lays out every part from the presentation's location and size.
     */
    public void placeFigures() {
        // For location (100,50) and size 200 by 120, the label starts at (110,53) and is 180 wide
        // and 15 high. The first separator lies at y 71 from x 100 to 300, the include text starts
        // at (110,74), the second separator lies at y 91, and the actions start at y 96.
        SubmachineStatePresentation aic = (SubmachineStatePresentation) getContent().getPresentation();
        Pnt2d pt = aic.getLocation();
        double wid = aic.getWidth();
        double hgt = aic.getHeight();
        bodyFigure.setVisible2(true);
        bodyFigure.setDrawable(true);
        bodyFigure.setRoundBounds(pt.x, pt.y, wid, hgt);
        bodyFigure.setSelectable(true);
        labelFigure.setText(aic.getLabel());
        labelFigure.setText(aic.getLabel());
        labelFigure.setFont(aic.getFont());
        double ptx = pt.x + 10;
        double pty = pt.y + 3;
        double widi = wid - 20;
        double hgti = 15;
        labelFigure.setBounds(ptx, pty, widi, hgti);
        // spx holds a y coordinate, 3 below the label.
        double spx = pty + hgti + 3;
        Pnt2d[] sepA = separators[0].getPoints();
        sepA[0].set(pt.x, spx);
        sepA[1].set(pt.x + wid, spx);
        separators[0].resetPoints(sepA);
        separators[0].setVisible2(true);
        includeFigure.setText(aic.getDummyDrawingIncludeStr());
        includeFigure.setText(aic.getIncludeName());
        includeFigure.setFont(aic.getFont());
        ptx = pt.x + 10;
        pty = spx + 3;
        widi = wid - 20;
        hgti = 15;
        includeFigure.setBounds(ptx, pty, widi, hgti);
        // spx moves 5 below the include text for the second separator.
        spx = spx + hgti + 5;
        Pnt2d[] sepB = separators[1].getPoints();
        sepB[0].set(pt.x, spx);
        sepB[1].set(pt.x + wid, spx);
        separators[1].resetPoints(sepB);
        separators[1].setVisible2(true);
        if (aic.getAllActionVisibility()) {
            pty = spx + 5;
            ptx = pt.x + 10;
            widi = wid - 20;
            hgti = 15;
            java.util.List aol = aic.getAllActionInfos();
            // Line i shows action info i; createFigures has already made the two counts equal.
            for (int i = 0; i < aol.size(); i++) {
                String[] oa = (String[]) aol.get(i);
                TextFigure tc = (TextFigure) actionFigures.get(i);
                String ds = CompositeStatePresentation.getDummyDrawingActionStr(oa);
                // An info whose drawing string is null is skipped: its line keeps its old text and
                // bounds and takes no vertical space.
                if (ds != null) {
                    tc.setText(ds);
                    // For an entry, exit or do info with no second field, the line shows the third
                    // field; every other info shows the drawing string.
                    if (oa[0] != null && oa[1] == null) {
                        if (oa[0].equals("entry") || oa[0].equals("exit") ||
                                oa[0].equals("do")) {
                            tc.setText(oa[2]);
                        } else {
                            tc.setText(ds);
                        }
                    } else {
                        tc.setText(ds);
                    }
                    tc.setFont(aic.getFont());
                    tc.setVisible2(true);
                    tc.setDrawable(true);
                    tc.setSelectable(true);
                    tc.setBounds(ptx, pty, widi, hgti);
                    // Each shown action moves the next one 15 down, so actions starting at y 96
                    // sit at 96, 111 and 126.
                    pty = pty + hgti;
                }
            }
        } else {
            // With actions hidden, the second separator and every action line are hidden,
            // deselected and made unselectable.
            separators[1].setVisible2(false);
            for (int i = 0; i < actionFigures.size(); i++) {
                DiagramElement tc = (DiagramElement) actionFigures.get(i);
                tc.setVisible2(false);
                tc.setDrawable(false);
                tc.setSelectable(false);
                tc.setSelected(false);
            }
        }


        // The icon boxes are 15 wide and 8 high, inset 5 from the bottom and right edges, and 10
        // apart.
        double ptl = 8;
        double hls = 15;
        double verSpace = 5;
        double horSpace = 10;
        ptx = pt.x + wid;
        pty = pt.y + hgt;
        // In the same 200 by 120 box at (100,50), the corner is (300,170). The left box starts at
        // (255,157) and the right box at (280,157), and the line joins them at y 161 from x 270 to
        // 280.
        iconLeft.setRoundBounds(ptx - hls * 2 - horSpace - verSpace, pty - ptl
                - verSpace, hls, ptl);
        iconRight.setRoundBounds(ptx - hls - verSpace, pty - ptl - verSpace, hls,
                ptl);
        Pnt2d[] lp = connectorLine.getPoints();
        lp[0].set(ptx - verSpace - hls - horSpace, pty - verSpace - ptl / 2);
        lp[1].set(ptx - verSpace - hls, pty - verSpace - ptl / 2);
        connectorLine.resetPoints(lp);
        connectorLine.setVisible2(true);
    }
}
