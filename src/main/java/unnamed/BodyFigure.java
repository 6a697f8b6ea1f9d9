/*
 * Draws a note shape from two child figures: a five-point polygon outline with its top-right
 * corner cut off, and a three-point polyline that draws the fold. The constructor calls
 * ensureParts to create both parts. setBounds rewrites their points from a rectangle, and
 * syncFromPresentation feeds it the location and size of the note presentation. The style setters
 * pass their values to one or both parts, and onStateChanged passes each change event to every
 * registered listener.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;

import java.awt.Color;

public class BodyFigure extends DiagramElement
{
  private PolygonFigure outline;
  private PolylineFigure connector;

  public BodyFigure()
  {
    ensureParts();
  }

  public void setSortKey(int key) {
    super.setSortKey(key);
    this.outline.setDepth(key);
    // The fold line is kept one depth step from the outline. For example, key 5 gives the outline
    // depth 5 and the connector depth 4.
    this.connector.setDepth(key - 1);
  }

  public void setLineWidth(int width) {
    this.outline.setLineWidth(width);
    this.connector.setLineWidth(width);
  }

  public void setBorderStyle(int style) {
    // The outline and the fold line are drawn in the same style.
    this.outline.setBorderStyle(style);
    this.connector.setBorderStyle(style);
  }

  public void setFlags(int flags) {
    super.setFlags(flags);
    // Only the outline gets the flags, and the fold line keeps its own.
    this.outline.setFlags(flags);
  }

  public void ensureParts() {
    // The null checks mean a second call adds no duplicate parts or listeners.
    if (this.outline == null) {
      Pnt2d[] points = { new Pnt2d(), new Pnt2d(), new Pnt2d(), new Pnt2d(), new Pnt2d() };

      this.outline = new PolygonFigure(points);
      addListener(this.outline);

      // The outline is made a listener of itself, and then this figure listens to it, so outline
      // changes also reach onStateChanged.
      this.outline.addListener(this.outline);

      this.outline.addListener(this);

      appendChild(this.outline);
    }
    if (this.connector == null) {
      Pnt2d[] points = { new Pnt2d(), new Pnt2d(), new Pnt2d() };

      this.connector = new PolylineFigure(points);

      appendChild(this.connector);
    }
  }

  public void setZOrder(int z) {
    this.outline.setZOrder(z);
    this.connector.setZOrder(z);
  }

  public void syncFromPresentation() {
    // The user object must be a PresentationWrapper whose presentation is a NotePresentation.
    PresentationWrapper mn = (PresentationWrapper)getUserObject();
    NotePresentation n = (NotePresentation)mn.getPresentation();

    Pnt2d origin = n.getLocation();
    double x = origin.x;
    double y = origin.y;
    double dx = n.getWidth();
    double dy = n.getHeight();

    setBounds(x, y, dx, dy);
  }

  // outline with a folded top-right corner of 10 units
  public void setBounds(double x, double y, double dx, double dy)
  {
    Pnt2d[] points = this.outline.getPoints();

    // Example with x=0, y=0, dx=100, dy=50: the outline is (0,0), (0,50), (100,50), (100,10),
    // (90,0). The fold is (100,10), (90,10), (90,0). If dx or dy is below 10, the corner points
    // fall outside the rectangle.
    points[0].set(x, y);
    points[1].set(x, y + dy);
    points[2].set(x + dx, y + dy);
    points[3].set(x + dx, y + 10.0D);
    points[4].set(x + dx - 10.0D, y);
    this.outline.setPoints(points);

    points = this.connector.getPoints();

    points[0].set(x + dx, y + 10.0D);
    points[1].set(x + dx - 10.0D, y + 10.0D);
    points[2].set(x + dx - 10.0D, y);

    this.connector.setPoints(points);
  }

  public void onStateChanged(ChangeEvent change) {
    // The listener count is read once, before the loop.
    int n = this.listeners.size();
    for (int i = 0; i < n; i++) {
      StateListener listener = (StateListener)this.listeners.get(i);
      listener.onStateChanged(change);
    }
  }

  public void setFillStyle(int style) {
    // Only the outline gets a fill; the fold line is a polyline.
    this.outline.setFillStyle(style);
  }

  public void setFillColor(Color color) {
    this.outline.setFillColor(color);
  }

  public void setFilled(boolean filled) {
    this.outline.setFilled(filled);
  }
}
