/*
 * A single-polygon shape whose integer vertices are rounded from double points, keeping the
 * original points for callers.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.awt.Polygon;
import java.awt.Shape;

public class PolygonFigure extends AbstractShape {

    public PolygonFigure() {
        setPoints(new Pnt2d[]{new Pnt2d()});
    }

    public PolygonFigure(Pnt2d[] region) {
        setPoints(region);
    }

    public void setPoints(Pnt2d[] points) {
        // Resets first so that old vertices do not remain. Each coordinate is rounded to the
        // nearest int, so (2.5, -1.4) becomes (3, -1).
        polygon.reset();
        for (int i = 0; i < points.length; i++) {
            polygon.addPoint((int) Math.round(points[i].x), (int) Math.round(points[i].y));
        }
        this.points = points;
        refreshDefaultChildren();
    }

    public Pnt2d[] getPoints() {
        return points;
    }

    public int getPartCount() {
        return 1;
    }

    public Shape getPart(int i) {
        return polygon;
    }

    public Pnt2d[] getVertices() {
        return points;
    }

    public AbstractShape createShape() {
        // The copy keeps the same points array and line width.
        PolygonFigure polygonFigure = new PolygonFigure(points);
        polygonFigure.setLineWidth(lineWidth);
        return polygonFigure;
    }

    public Polygon polygon = new Polygon();
    public Pnt2d points[];
}
