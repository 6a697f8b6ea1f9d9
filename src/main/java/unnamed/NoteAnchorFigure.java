/*
 * Draws a note anchor as a single child line shape built from a note-anchor presentation. The
 * constructor wraps the presentation, builds the child, then copies depth and points from the
 * presentation; update repeats that copy whenever the observed presentation is still valid. The
 * figure and its child share one wrapper, so the user object of either one reaches the
 * presentation.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;

import java.util.BitSet;
import java.util.Observable;

public class NoteAnchorFigure extends FigureBase {

    protected ShapeFig contentFigure;
    private static int insetTop = 2;
    private static int insetLeft = 2;
    private static int insetRight = 2;

    public NoteAnchorFigure(NoteAnchorPresentation presentation) {
        setUserObject(new PresentationWrapper(presentation.getModel(), presentation));
        setDepth(presentation.getDepth());
        // initFigure must run before refreshFromModel, which reads contentFigure.
        initFigure();
        refreshFromModel();
    }

    public void refreshFromModel() {
        NoteAnchorPresentation presentation = ((NoteAnchorPresentation)
                                               ( (PresentationWrapper) contentFigure
                                                .getUserObject()).getPresentation());
        setDepth(presentation.getDepth());
        adjustDepth();
        Pnt2d[] outerPoints = presentation.getOuterPoints();
        // Outer points are preferred and all points are the fallback; if both are null the shape
        // keeps its current points.
        if (outerPoints == null) {
            outerPoints = presentation.getAllPoints();
        }
        if (outerPoints != null) {
            contentFigure.resetPoints(outerPoints);
        }
    }

    public void adjustDepth() {
        int depth = getDepth();
        // The line sorts one step in front of this figure, e.g. depth 3 gives depth 2.
        contentFigure.setDepth(depth-1);
    }

    public void update(Observable o, Object arg) {
        PresentationWrapper wrapper = (PresentationWrapper) getUserObject();
        NoteAnchorPresentation presentation = (NoteAnchorPresentation)
                                              wrapper.getPresentation();
        // An invalid presentation leaves the figure unchanged.
        if (!presentation.isValid()) {
            return;
        }
        refreshFromModel();
    }

    public void initFigure() {
        PresentationWrapper wrapper = (PresentationWrapper) getUserObject();
        // The child is built only once, so repeated calls just reapply insets and style.
        if (contentFigure == null) {
            contentFigure = new ShapeFig();
            contentFigure.setStyle(0, 0);
            contentFigure.setStyle(1, 0);
            contentFigure.setHeadStyle(1);
            contentFigure.setCornerRadius(5);
            contentFigure.setUserObject(wrapper);
            // The child is both visible and movable: its layer mask is the union of those two bit
            // sets.
            BitSet layerMask = new BitSet();
            layerMask.or(visibleBits);
            layerMask.or(movableBits);
            contentFigure.setLayerMask(layerMask);

            contentFigure.addListener((StateListener)contentFigure);
            contentFigure.addListener((StateListener)this);
            addChildChecked(contentFigure, true);
        }
        applyInsets();
        applyStyle();
    }

    public void applyInsets() {
        contentFigure.setTopInset(insetTop);
        contentFigure.setLineStyle(insetLeft);
        contentFigure.setRightInset(insetRight);
    }

    public void applyStyle() {
        if (dirty) {
            setFlags(8);
        }
        contentFigure.setLineWidth(3);
    }
}
