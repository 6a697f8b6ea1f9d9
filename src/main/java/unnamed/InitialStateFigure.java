/*
 * Draws an initial-state marker as a filled RectangleShape and a RectFigure body that both cover
 * the presentation's location and size. The constructor builds both children, then updateFromModel
 * sets this figure's sort key from the presentation depth, re-keys the children and copies the
 * bounds. update repeats that unless the presentation is invalid.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.InitialStatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.BitSet;
import java.util.Observable;

/**
 * 特殊状態表現用のクラスです。
 *
 */
public class InitialStateFigure extends FigureBase {

    private RectFigure bodyFigure;
    private RectangleShape labelFigure;

    /**
     * Style values used by applyStyles; labelPosition also indexes FigureBase.PALETTE for the
     * label color.
     */
    private int labelAlpha=2;
    private int bodyAlpha=2;
    private int labelFontSize=7;
    private int labelPosition=2;
    
    public InitialStateFigure(UPresentation pm) {
        // The wrapper is set first because createFigures and updateFromModel read the presentation
        // from it.
        setUserObject(new PresentationWrapper(pm.getModel(), pm));
        createFigures();
        updateFromModel();
    }

    public void update(Observable o, Object arg) {
        PresentationWrapper pw=(PresentationWrapper)getUserObject();
        InitialStatePresentation pm=(InitialStatePresentation)pw.getPresentation();
        // Skips the refresh while the presentation reports itself invalid.
        if (!pm.isValid()) return;
        updateFromModel();
    }
    public void updateFromModel() {
        PresentationWrapper pw=(PresentationWrapper)getUserObject();
        InitialStatePresentation pm=(InitialStatePresentation)pw.getPresentation();
        setSortKey(pm.getDepth());
        layoutFigures();
        updateBounds();
    }

    public void layoutFigures() {
        int baseSortKey=getSortKey();
        // Depth 5 gives the body 3 and the label 4, the reverse of the keys createFigures first
        // assigned (label 3, body 4).
        bodyFigure.setSortKey(baseSortKey-2);
        labelFigure.setSortKey(baseSortKey-1);
    }

    private void createFigures() {
        PresentationWrapper pw = (PresentationWrapper)this.getUserObject();
        InitialStatePresentation isp = (InitialStatePresentation)pw.getPresentation();


        Pnt2d loc = isp.getLocation();

        // set sortKey. sortKey は Z order を担う。
        int key = isp.getDepth();

        // Each child is created only once, and the label must exist before the body, which
        // registers it as a listener.
        if(labelFigure == null) {
            labelFigure = new RectangleShape(
                    loc.x, loc.y,
                    isp.getWidth(), isp.getHeight()
            );
            labelFigure.setUserObject(pw);
            labelFigure.setFilled(true);
            labelFigure.setSortKey(key-2);
            labelFigure.setLineWidth(2);
            this.appendChild(labelFigure);
        }

        if(bodyFigure == null) {
            bodyFigure = new RectFigure();
            // Only the body gets a layer mask, combining the visible and editable layers.
            BitSet layerMask = new BitSet();
            layerMask.or(FigureBase.visibleBits);
            layerMask.or(FigureBase.editableBits);
            bodyFigure.setLayerMask(layerMask);
            bodyFigure.setUserObject(pw);
            bodyFigure.setSortKey(key-1);
            bodyFigure.setBorderWidth(0.0f);
            bodyFigure.addListener(bodyFigure);
            bodyFigure.addListener(this);
            bodyFigure.addListener(labelFigure);
            addChildChecked(bodyFigure, true);
        }
        applyStyles();
        applyLayers();
    }

    public void applyStyles() {
        labelFigure.setTextSize(labelFontSize);
        labelFigure.setLabelPosition(labelPosition);
        labelFigure.setAlpha(labelAlpha);
        labelFigure.setColor(FigureBase.PALETTE[labelPosition]);
        bodyFigure.setAlpha(bodyAlpha);
    }

    public void applyLayers() {
        if (dirty) setFlags(8);
        labelFigure.setFlags(2);
        bodyFigure.setFlags(1);
    }

    public void updateBounds() {
        PresentationWrapper pw =
            (PresentationWrapper)this.getUserObject();
        InitialStatePresentation sp =
            (InitialStatePresentation)pw.getPresentation();

        Pnt2d loc = sp.getLocation();
        double width = sp.getWidth();
        double height = sp.getHeight();
        // Body and label receive identical bounds, so both stay on the same rectangle.
        bodyFigure.setLocation(loc.x, loc.y);
        bodyFigure.setWidth(width);
        bodyFigure.setHeight(height);

        labelFigure.setLocation(loc.x, loc.y);
        labelFigure.setWidth(width);
        labelFigure.setHeight(height);
    }
}
