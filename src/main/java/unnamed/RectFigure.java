/*
 * A rectangle shape that keeps its inherited position and its own Rectangle2d bounds in step.
 * Moving it changes the origin of both and keeps the size. The bounds are the single part reported
 * to callers, and vertices and copies are derived from the position and size.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Shape;

public class RectFigure extends AbstractShape {
  public Rectangle2d bounds;
  private Pnt2d[] corners;

  public RectFigure() {
    this(0.0, 0.0, 0.0, 0.0);
  }
  
  public RectFigure(Rectangle2d r) {
    this(r.x, r.y, r.width, r.height);
  }
  
  public RectFigure(double x, double y, double w, double h) {
    super.setPosition(x, y);
    bounds = new Rectangle2d(x, y, w, h);
  }
  
  public void setLocation(double x, double y) {
    super.setPosition(x, y);
    // The size is read back from bounds, so only the origin changes.
    bounds.setRect(x, y, getWidth(), getHeight());
  }
    
  /**
   * Moves bounds along with the position, as setLocation does.
   */
  public void setPosition(double x, double y) {
    super.setPosition(x, y);
    bounds.setRect(x, y, getWidth(), getHeight());
  }

  public void setRectangle(Rectangle2d r) {
    setBounds(r.x, r.y, r.width, r.height);
  }
  
  public void setBounds(double x, double y, double w, double h) {
    bounds.setRect(x, y, w, h);
    super.setPosition(x, y);
  }
  
  public void setWidth(double w) {
    // Only the size changes here, and the position stays as it was.
    bounds.width = w;
    refreshDefaultChildren();
  }
  
  public void setHeight(double h) {
    bounds.height = h;
    refreshDefaultChildren();
  }
  
  public double getWidth() {
    return bounds.width;
  }
  
  public double getHeight() {
    return bounds.height;
  }				
  
  public int getPartCount() {
    return 1;
  }
  
  public Shape getPart(int index) {
    return bounds;
  }	  

  /**
   * The same array and points are reused on every call, so later calls overwrite what an earlier
   * caller holds. The order is (x,y), (x,y+h), (x+w,y+h), (x+w,y); for example, at (0,0) with size
   * 4x2 that gives (0,0), (0,2), (4,2), (4,0).
   */
  public Pnt2d[] getVertices() {
    if (corners == null) {
      corners = new Pnt2d[4];
      corners[0] = new Pnt2d();
      corners[1] = new Pnt2d();
      corners[2] = new Pnt2d();
      corners[3] = new Pnt2d();
    }
    double w = getWidth();
    double h = getHeight();
    corners[0].set(x,   y);
    corners[1].set(x,   y+h);
    corners[2].set(x+w, y+h);
    corners[3].set(x+w, y);
    return corners;
  }		
  
  public AbstractShape createShape() {
    // The copy takes position, size and line width, and no other state.
    RectFigure copy = new RectFigure(x, y, getWidth(), getHeight());
    copy.setLineWidth(lineWidth);
    return copy;
  }

}
