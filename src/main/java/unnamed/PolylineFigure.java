package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Line2d;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Shape;

/**
 * Open polyline; segments always has one entry fewer than points.
 */
public class PolylineFigure extends AbstractShape {

    /**
     * The vertices of the polyline
     */
    public Pnt2d[] points;
    /**
     * The lines between consecutive vertices
     */
    public Line2d[] segments;
    /**
     * Bounds of the points, recomputed by computeBounds when boundsDirty is set
     */
    public Rectangle2d bounds;
    public boolean boundsDirty = true;
    /**
     * Returns new polyline figure with defualt points
     * 
     */
    public PolylineFigure() {
        bounds = new Rectangle2d();
        // Uses a single point, which gives zero segments.
        setPoints(new Pnt2d[]{new Pnt2d()});
    }
    /**
     * Constructor for PolyliningFigure
     * @param pnts
     */
    public PolylineFigure(Pnt2d[] pnts){
        bounds = new Rectangle2d();
        setPoints(pnts);
    }
    
    /**
     * reset points and size
     * @param pnts
     */
    public void resetPoints(Pnt2d[] pnts){
        setPoints(pnts);
        refreshDefaultChildren();
    }
    
    /**
     * Sets points and segments
     * @param pnts
     */
    public void setPoints(Pnt2d[] pnts){
        boundsDirty = true;
        points = pnts;
        // An empty array throws NegativeArraySizeException, and a null array throws
        // NullPointerException.
        segments = new Line2d[pnts.length-1];
        for(int i =0; i < pnts.length - 1; i ++){
            segments[i] = new Line2d(pnts[i],pnts[i+1]);
        }
    }
    
    /**
     * @return points
     */
    public Pnt2d[] getPoints(){
        return points;
    }
    
    /**
     * The presentation the line shows: that of its PresentationWrapper, or the presentation set
     * as its user object.
     */
    public Object getPresentation() {
        Object o = getUserObject();
        if (o instanceof PresentationWrapper) {
            return ((PresentationWrapper) o).getPresentation();
        }
        return o;
    }

    /**
     * @return number of segments
     */
    public int getPartCount(){
        return segments.length;
    }
    
    /**
     * @return a specific segment
     * @param index
     */
    public Shape getPart(int index){
        return segments[index];
    }

    /**
     * @return Vertices of this shape
     * <pre>
     * Vertice: [n] -- line/segment --[n+1]
     * </pre>
     */
    public Pnt2d[] getVertices(){
        return points;
    }
    
    /**
     * @return a PolylineFigure with the same points and line style
     */
    public AbstractShape createShape(){
        // The new figure shares the same points array; the array is not copied.
        PolylineFigure result = new PolylineFigure(points);
        result.setDashStyle(dashStyle); 
        return result;
    }

    /**
     * compute bounds and store in attribute
     * @return the new computed bounds
     */
    public Rectangle2d computeBounds(){
        if (!boundsDirty){
            return bounds;
        }
        bounds.setRect(0.0, 0.0, 0.0, 0.0);
            // The start rectangle is 1 by 1 at the first point, so even a single point gives
            // non-empty bounds.
            if (points[0] != null) {
                Pnt2d p0= points[0];
                bounds.setRect(p0.x, p0.y, 1, 1);
            }
        for(int i=1; i < points.length; i++) {
            bounds.add(points[i]);
        }   
        boundsDirty = false;
        return bounds;
    }
    
    /**
     * @return true if testRect is empty, there are no points, any point
     * lies in testRect or the bounds intersect it.
     * testRect is not updated
     */
    public boolean intersectsRect(Rectangle2d testRect) {
        // An empty test rectangle, or missing points, counts as a hit.
        if (testRect.isEmpty() || points == null) {
            return true;
        }

        for (int i=0; i < points.length; i++) {
            if (testRect.contains(points[i])) {
                return true;
            }
        }

        if (testRect.intersects(computeBounds())) {
            return true;
        }
        
        return false;
    }
}
