package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.util.BitSet;
import java.util.Observable;

/**
 * Controller that keeps a RectFigure in step with a RectPresentation.
 */
public class ForkJoinFigure extends FigureBase {
    /**
     * The rectangle figure shown for the presentation
     */
    private RectFigure figure;
    /**
     * Line width, also used as index into the stroke table
     */
    private int lineWidth = 2;
    /**
     * Fill style
     */
    private int fillStyle = 2;
    /**
     * Text style
     */
    private int textStyle = 7;
    /**
     * Creates the controller for the given rectangle presentation
     *
     */
    public ForkJoinFigure(RectPresentation rect){
        super();
        // The model object must be set before createFigure, which reads the presentation from it.
        setModelObject(new PresentationWrapper(rect.getModel(), rect));
        createFigure();
        // refresh calls createFigure again. The null check there keeps it from making a second
        // figure.
        refresh();
    }
    /**
     * If Nessessary, creates a new Rect figure and sets its position
     * Sets the parameters from the presentation to the item
     * Applies style
     *
     */
    public void createFigure(){
        RectPresentation rectP = 
            (RectPresentation) ((PresentationWrapper)getModelObject()).getPresentation();
        int depth= rectP.getDepth();
        Pnt2d loc = rectP.getLocation();
        double width  = rectP.getWidth();
        double height = rectP.getHeight();
        // The figure is created only once; later calls only apply the style and the layer again.
        if(figure  == null){
            figure = new RectFigure();
            // This geometry is only a starting value. refresh copies it from the presentation
            // again on every update.
            figure.setLocation(loc.x, loc.y);
            figure.setWidth(width);
            figure.setHeight(height);
            // The bar is drawn filled (fillStyle) and outlined in black.
            figure.setAlwaysDraw(2);
            // The figure is put on both the default and the selection layers.
            BitSet layer = new BitSet();
            layer.or(FigureBase.visibleBits);
            layer.or(FigureBase.selectableBits);
            // Forks and joins are ends of transitions, which are picked on the editable layer.
            layer.or(FigureBase.editableBits);
            figure.setLayers(layer);
            //set the depth (1 down from presentation)
            figure.setFigureDepth(depth-1);
            //set what item this figure is modifying
            figure.setTarget(getModelObject());
            //Add state listeners
            figure.addStateListener((StateListener)figure);
            // The figure listens to its own state, and so does this controller.
            figure.addStateListener((StateListener)this);
            //Registers the figure with this controller
            addFigure(figure, true);
        }
        // Style and layer are reapplied on every call, including every refresh.
        applyStyle();
        updateLayer();
    }
    /**
     * Applies the fill, line and text style to the figure
     */
    public void applyStyle(){
        figure.setFillStyle(fillStyle);
        figure.setLineWidth(lineWidth);
        // lineWidth is also an index, so it must stay within the bounds of strokes.
        figure.setStroke(lineWidth);
        figure.setTextStyle(textStyle);
    }
    /**
     * Applies the layer settings to this controller and the figure
     */
    public void updateLayer(){
        // Only a dirty controller gets layer 8. The figure's layer mode is set every time.
        if(dirty){
            setLayer(8);
        }
        figure.setLayerMode(3);
    }
    public void update(Observable observable, Object obj){
        RectPresentation rectP = 
            (RectPresentation) ((PresentationWrapper)getModelObject()).getPresentation();
        // Updates from a presentation that is no longer valid are ignored.
        if(!rectP.isValid()){
            return;
        }
        refresh();
    }
    /**
     * Updates depth, style and geometry from the presentation
     *
     */
    public void refresh(){
        RectPresentation rectP = 
            (RectPresentation) ((PresentationWrapper)getModelObject()).getPresentation();
        // The depth must be set before createFigure so that a new figure gets a depth one below
        // it.
        setDepth(rectP.getDepth());
        // updateDepth dereferences figure, so refresh must not run before the first createFigure.
        // The constructor keeps that order.
        updateDepth();
        createFigure();
        Pnt2d loc = rectP.getLocation();
        double width  = rectP.getWidth();
        double height = rectP.getHeight();
        // Geometry is copied on every refresh, so moves and resizes of the presentation reach the
        // figure.
        figure.setLocation(loc.x, loc.y);
        figure.setWidth(width);
        figure.setHeight(height);
        //Repaint
        figure.setChanged(true);
    }
    /**
     * Sets the figure depth one below this controller's depth
     *
     */
    public void updateDepth(){
        int depth = getDepth();
        // A controller depth of 5 puts the figure at depth 4.
        figure.setFigureDepth(depth-1);
    }
}
