/*
 * Draws a final-state presentation as a composite of two child figures, a final-state shape and a
 * borderless rectangle, which share this figure's wrapper of model and presentation as their user
 * object. The constructor wraps the presentation, then builds and styles the children once. It
 * then copies depth and bounds from the presentation. update repeats that copy each time it is
 * notified, as long as the presentation is still valid.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.FinalStatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.BitSet;
import java.util.Observable;

public class FinalStateObserver extends FigureBase
{
    private RectFigure nodeShape;
    private FinalStateFigure labelShape;
    /**
     * applyStyle passes labelWidthLimit as the outer fill style, the two color indexes into
     * PALETTE, labelPosition as the shadow width and shapeStyle to the rectangle.
     */
    private int labelPosition = 2;
    private int shapeStyle = 2;
    private int labelWidthLimit = 7;
    private int labelColorIndex = 2;
    private int shapeColorIndex = 1;


    public FinalStateObserver(UPresentation entity)
    {
    	// 做数据模型的包装
        setUserObject(new PresentationWrapper(entity.getModel(), entity));
        initialize();
        refresh11();
    }


    public void update(Observable observable, Object arg)
    {
        FinalStatePresentation entity = (FinalStatePresentation)(
            (PresentationWrapper)getUserObject()).getPresentation();
     
        // Only a valid presentation is copied into the figures; otherwise the figures keep their
        // last state.
        if (!entity.isValid()) return;
        refresh11();
    }


    public void refresh11()
    {
        FinalStatePresentation entity = (FinalStatePresentation)(
            (PresentationWrapper)getUserObject()).getPresentation();
        // Depth must be set first, because updateSizes reads it back through getSortKey to order
        // the children just below this figure.
        setSortKey(entity.getDepth());
        updateSizes();
        updateBounds();
    }


    public void updateSizes()
    {
        int depth = getSortKey();
        nodeShape.setSortKey(depth - 2);
        labelShape.setSortKey(depth - 1);
    }


    private void initialize()
    {
        // initialize graphics
    	// 数据模型
        PresentationWrapper wrapper = (PresentationWrapper)getUserObject();
        FinalStatePresentation entity = (FinalStatePresentation)(
            wrapper.getPresentation());
        int depth = entity.getDepth();

        // The null checks keep a repeated initialize from adding either child twice.
        if (labelShape == null) {
            labelShape = new FinalStateFigure(entity);
            labelShape.setUserObject(wrapper);
            labelShape.setSortKey(depth - 2);
            labelShape.setLineWidth(2);
            appendChild(labelShape);
        }

        if (nodeShape == null) {
            nodeShape = new RectFigure();
            BitSet bits = new BitSet();
            bits.or(FigureBase.visibleBits);
            bits.or(FigureBase.editableBits);
            nodeShape.setLayerMask(bits);
            nodeShape.setUserObject(wrapper);
            nodeShape.setSortKey(depth - 1);
            nodeShape.setBorderWidth(0f);
            // add observers
            nodeShape.addListener((StateListener)nodeShape);
            nodeShape.addListener((StateListener)this);
            nodeShape.addListener((StateListener)labelShape);

            addChildChecked(nodeShape, true);
        }

        // Styles are applied only after both children exist, since applyStyle and
        // applyStyleDefaults dereference them.
        applyStyle();
        applyStyleDefaults();
    }


    public void applyStyle()
    {
        labelShape.setOuterFillStyle(labelWidthLimit);
        labelShape.setColors(PALETTE[shapeColorIndex],
                             PALETTE[labelColorIndex]);
        labelShape.setShadowWidth(labelPosition);
        nodeShape.setStyle(shapeStyle);
    }


    public void applyStyleDefaults()
    {
        if (dirty) setFlags(8);
        labelShape.setFlags(2);
        nodeShape.setFlags(1);
    }


    public void updateBounds()
    {
    	//数据模型
        PresentationWrapper wrapper = (PresentationWrapper)getUserObject();
        FinalStatePresentation entity = (FinalStatePresentation)
                                        (wrapper.getPresentation());
        // get bounds
        Pnt2d position = entity.getLocation();
        double width = entity.getWidth();
        double height = entity.getHeight();
        // propagate to figures
        nodeShape.setLocation(position.x, position.y);
        nodeShape.setWidth(width);
        nodeShape.setHeight(height);
        labelShape.setBounds(position.x, position.y, width, height);
    }

}
