/*
 * Draws a polyline whose two ends can each carry a decoration chosen by a style code: none, two
 * open arrow strokes, a hollow triangle, a diamond in two fill variants, or a 10 by 10 rectangle
 * shape. setStyle stores the code, then applyStyle dispatches to a create method. That method
 * builds the shapes from the end point and end angle, shortens the end segment so the line meets
 * the shape, and stores them in the start or end decoration array, which setStyle attaches as
 * children. resetPoints rebuilds both ends, and the style setters pass each change on to the
 * decoration shapes.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.awt.geom.AffineTransform;

public class ShapeFig extends PolylineFigure {
	/**
	 * Style codes 0 to 5 handled by applyStyle, 0 meaning no decoration; kept even when the line
	 * has too few points, so a later resetPoints applies them.
	 */
	public int startStyle = 0;
	public int endStyle = 0;

    /**
     * Child shapes at each end; null for style 0 or before a style has been applied, and replaced
     * as a whole on each restyle.
     */
    private AbstractShape[] startDecorations;
    private AbstractShape[] endDecorations;

    /**
     * The rotation is written into point itself and returned, so a caller that passes a shared
     * point sees it changed.
     */
    private static Pnt2d rotatePoint(Pnt2d center, double angle, Pnt2d point) {
        AffineTransform transform = AffineTransform.getRotateInstance(angle, center.x, center.y);
        Pnt2d result = (Pnt2d) transform.transform(point, point);
        return result;
    }
    
    /**
     * Rotates the array in place and returns the same array.
     */
    private static Pnt2d[] rotatePoints(Pnt2d center, double angle, Pnt2d[] points) {
        AffineTransform transform = AffineTransform.getRotateInstance(angle, center.x, center.y);
        transform.transform(points, 0, points, 0, points.length);
        return points;
    }

    private static Pnt2d[] createRotatedTriangle(Pnt2d point, double angle) {
        Pnt2d[] corners = createTrianglePoints(point);
        return rotatePoints(point, angle, corners);
    }
    
    /**
     * The apex sits on the line end, and the base corners lie 11.258330249197702 along +x at ±6.5
     * in y; rotating by the end angle turns the triangle along the end segment.
     */
    private static Pnt2d[] createTrianglePoints(Pnt2d point) {
        return new Pnt2d[] {
            new Pnt2d(point.x, point.y),
            new Pnt2d(point.x + 11.258330249197702, point.y + 6.5),
            new Pnt2d(point.x + 11.258330249197702, point.y - 6.5)
        };
    }

    private static Pnt2d[] createRotatedDiamond(Pnt2d point, double angle) {
        Pnt2d[] corners = createDiamondPoints(point);
        return rotatePoints(point, angle, corners);
    }
    
    /**
     * The near vertex sits on the line end and the far vertex lies 14.142135623730951 along x; the
     * side vertices are offset from the midpoint by size divided by 1.5.
     */
    private static Pnt2d[] createDiamondPoints(Pnt2d point) {
        double size = 7.071067811865475;
        return new Pnt2d[] {
            new Pnt2d(point.x, point.y),
            new Pnt2d(point.x + size, point.y + size / 1.5),
            new Pnt2d(point.x + 14.142135623730951, point.y),
            new Pnt2d(point.x + size, point.y - size / 1.5)
        };
    }

    public ShapeFig() {}
    
    /**
     * Each end's decoration is built right after the points are set, because the decorations read
     * points and segments.
     */
    public ShapeFig(Pnt2d[] pnts, int startStyle, int endStyle) {
        super(pnts);
        setStyle(0, startStyle);
        setStyle(1, endStyle);
    }
    
    public void setStyle(int end, int style) {
        if (end == 0) {
            startStyle = style;
            // Decoration geometry needs the neighbouring point, so nothing is built for fewer than
            // two points.
            if (points.length > 1) {
                if (startDecorations != null) {
                    // The old shapes are detached before rebuilding, so they do not stay on as
                    // children beside the new ones.
                    detachChildren(startDecorations);
                }
                applyStyle(end, style);
                if (startDecorations != null) {
                    addChildren(startDecorations);
                }
            }
            return;
        }
        if (end == 1) {
            endStyle = style;
            if (points.length > 1) {
                if (endDecorations != null) {
                    detachChildren(endDecorations);
                }
                applyStyle(end, style);
                if (endDecorations != null) {
                    addChildren(endDecorations);
                }
            }
            return;
        }
        // Only 0 (start) and 1 (end) are valid end values.
        Logger.reportImpossibleAction();
    }
    
    /**
     * Codes 3 and 4 share the diamond builder, which differs only in the readFill flag; 0 just
     * clears that end's array.
     */
    private void applyStyle(int end, int style) throws AssertionFailError {
        switch (style) {
            case 0: {
                if (end == 0) {
                    startDecorations = null;
                    break;
                }
                endDecorations = null;
                break;
            }
            case 1: {
                createOpenArrowEnd(end);
                break;
            }
            case 2: {
                createTriangleEnd(end);
                break;
            }
            case 3: {
                createArrowEnd(end, false); break;
                
            }
            case 4: {
                createArrowEnd(end, true);
                break;
            }
            case 5: {
                createCircleEnd(end);
                break;
            }
            default: {
                Logger.reportImpossibleAction();
                break;
            }
        }
    }
    
    
    /**
     * The shape is centred on the point 5 units in from the end, so it spans the first 10 units.
     * Shortening by 10 makes the line stop at its far edge, e.g. end (0,0), neighbour (50,0):
     * inset (5,0), rectangle from (0,-5), line from (10,0).
     */
    private void createCircleEnd(int end) {
        Pnt2d pnt = getInsetPoint(end);
        RectangleShape rect = new RectangleShape(pnt.x - 5.0, pnt.y - 5.0, 10.0, 10.0);
        applyCommonStyle(rect);
        shortenEnd(end, 10.0);
        if (end == 0) {
            startDecorations = new AbstractShape[]{rect};
        } else {
            endDecorations = new AbstractShape[]{rect };
        }
    }
    
    private void createArrowEnd(int end, boolean readFill) {
        double angle = getEndAngle(end);
        Pnt2d startPnt = getEndPoint(end);
        // The diamond is anchored on the original end point, because shortenEnd changes only
        // segments, not points.
        Pnt2d[] points = createRotatedDiamond(startPnt, angle);
        PolygonFigure fig = new PolygonFigure(points);
        fig.setDashed(true);
        if (readFill) {
            fig.setSolid(filled);
        }
        else {
            fig.setSolid(outlineOnly);
        }
        applyCommonStyle(fig);
        // a composite diamond is filled in the line's colour, an aggregate one hollow
        fig.setFilled(true);
        fig.setFillColorIndex(readFill ? outlineColorIndex : 0);
        // Shortening by the diamond's full length makes the line start at the far vertex.
        shortenEnd(end, 14.142135623730951);
        if (end == 0) {
            startDecorations = new PolygonFigure[]{ fig };
        } else {
            endDecorations = new PolygonFigure[]{ fig };
        }
    }
    
    private void createTriangleEnd(int end) {
        double angle = getEndAngle(end);
        Pnt2d startPnt = getEndPoint(end);
        Pnt2d[] points = createRotatedTriangle(startPnt, angle);
        PolygonFigure fig = new PolygonFigure(points);
        fig.setDashed(true);
        fig.setSolid(outlineOnly);
        applyCommonStyle(fig);
        // Shortened by the triangle's depth, so the line meets the base rather than crossing to
        // the apex.
        shortenEnd(end, 11.258330249197702);
        if (end == 0) {
            startDecorations = new PolygonFigure[]{ fig};
        } else {
            endDecorations = new PolygonFigure[]{ fig};
        }
    }
    
    /**
     * Two 12-unit strokes from the end point, turned by a fixed angle to either side of the end
     * angle. The line is not shortened here, since the strokes meet it at the tip.
     */
    private void createOpenArrowEnd(int end) {
        double angle = getEndAngle(end);
        
        Pnt2d startPnt = getEndPoint(end);
        Pnt2d pnt1 = new Pnt2d(startPnt.x + 12.0, startPnt.y);
        // A copy is rotated because pnt1 is needed again for the second stroke.
        Pnt2d pnt2 = rotatePoint(startPnt, angle + 0.5235987755982988, new Pnt2d(pnt1));
        Pnt2d[] points1 = new Pnt2d[] {startPnt, pnt2};
        PolylineFigure fig1 = new PolylineFigure(points1);
        applyCommonStyle(fig1);
        
        // Here pnt1 itself is rotated and changed, which is harmless because it is not read
        // afterwards.
        pnt2 = rotatePoint(startPnt, angle - 0.5235987755982988, pnt1);
        Pnt2d[] points2 = new Pnt2d[] {startPnt, pnt2 };
        PolylineFigure fig2 = new PolylineFigure(points2);
        applyCommonStyle(fig2);

        if (end == 0) {
            startDecorations = new AbstractShape[]{ fig1, fig2};
        } else {
            endDecorations = new AbstractShape[]{ fig1, fig2 };
        }
    }
    
    private Pnt2d getEndPoint(int end) {
        Pnt2d pnt;
        if (end == 0) {
            pnt = points[0];
        } else {
            pnt = points[points.length - 1];
        }
        return pnt;
    }
    
    /**
     * Gives the decoration the line's own drawing settings and places it at this figure's sort
     * key.
     */
    private void applyCommonStyle(AbstractShape fig) {
        // decorations are drawn in the line's colour and width, at its sort key
        fig.setOutlineColorIndex(outlineColorIndex);
        fig.setLayer(getSortKey());
        fig.setFilled(false);
        fig.setFilled(filled);
        fig.setLineWidth(lineWidth);
        fig.setDashWidth(dashWidth);
        fig.setFillStyle(fillStyle);
    }
    
    /**
     * Returns the angle from the end point toward its neighbour, which the decoration builders use
     * to orient their shapes.
     */
    public double getEndAngle(int end) {
        if (points.length < 2) {
            return 0.0;
        }
        Pnt2d pnt = null;
        Pnt2d pnt1 = null;
        if (end == 0) {
            pnt = points[0];
            pnt1 = points[1];
        } else {
            pnt = points[points.length - 1];
            pnt1 = points[points.length - 2];
        }
        double dist = pnt.distanceSq(pnt1);
        // Coincident points (squared distance below 1e-9) give angle 0 rather than an angle from a
        // zero-length segment.
        if (dist < 1.0E-9) {
            return 0.0;
        }
        return pnt.angle(pnt1);
    }
    

    /**
     * The fraction is dist over the end segment's length, e.g. 10 on a 100-unit segment gives 0.1.
     * The segment must have nonzero length, and only the segments array is moved; points stays as
     * it was.
     */
    public void shortenEnd(int end, double dist) {
        Pnt2d newPnt = new Pnt2d();
        switch (end) {
            case 0: {
                newPnt.interpolate(points[0] , points[1], dist / points[0].distance(points[1]));
                segments[0].setLine(newPnt.x, newPnt.y, segments[0].x2, segments[0].y2);
                break;
            }
            case 1: {
                newPnt.interpolate(points[points.length - 1], points[points.length - 2], dist / points[points.length - 1].distance(points[points.length - 2]));
                segments[points.length - 2].setLine(segments[points.length - 2].x1, segments[points.length - 2].y1, newPnt.x, newPnt.y);
                break;
            }
            default: 
            	Logger.reportImpossibleAction();
            break;
        }
    }
    
    /**
     * Same interpolation as shortenEnd with a fixed 5-unit distance, returning the point without
     * changing any segment; an invalid end yields null.
     */
    public Pnt2d getInsetPoint(int end) {
        Pnt2d newPnt = new Pnt2d();
        switch (end) {
            case 0: {
                newPnt.interpolate(points[0], points[1], 5.0 / points[0].distance(points[1] ));
                break;
            }
            case 1: {
                newPnt.interpolate(points[points.length - 1], points[points.length - 2], 5.0 / points[points.length - 1].distance(points[points.length - 2]));
                break;
            }
            default: 
            	Logger.reportImpossibleAction();
                return null;
        }
        return newPnt;
    }
    
    /**
     * The superclass resets points and segments first; re-applying both stored styles then
     * rebuilds the decorations against the new geometry.
     */
    public void resetPoints(Pnt2d[] newPnts) {
        super.resetPoints(newPnts);
        setStyle(0, startStyle);
        setStyle(1, endStyle);
    }
    
    /**
     * Keeps every decoration at the same layer as the line.
     */
    @Override
    public void setLayer(int p) {
        super.setLayer(p);
        if (startDecorations != null) {
            for (int i = 0; i < startDecorations.length; ++i) {
                startDecorations[i].setLayer(p);
            }
        }
        if (endDecorations != null) {
            for (int j = 0; j < endDecorations.length; ++j) {
                endDecorations[j].setLayer(p);
            }
        }
    }
    
    /**
     * Style 4 ends have a single diamond in the array, which also takes the line style as its head
     * style.
     */
    @Override
    public void setLineStyle(int p) {
        super.setLineStyle(p);
        if (startDecorations != null) {
            for (int i = 0; i < startDecorations.length; ++i) {
                startDecorations[i].setLineStyle(p);
            }
            if (startStyle == 4) {
                startDecorations[0].setHeadStyle(p);
            }
        }
        if (endDecorations != null) {
            for (int j = 0; j < endDecorations.length; ++j) {
                endDecorations[j].setLineStyle(p);
            }
            if (endStyle == 4) {
                endDecorations[0].setHeadStyle(p);
            }
        }
    }
    
    /**
     * This override, like setDashWidth and setFillStyle below, updates the line first and then
     * copies the value onto every decoration at both ends.
     */
    @Override
    public void setLineWidth(float lineWidth) {
        super.setLineWidth(lineWidth);
        if (startDecorations != null) {
            for (int i = 0; i < startDecorations.length; ++i) {
                startDecorations[i].setLineWidth(lineWidth);
            }
        }
        if (endDecorations != null) {
            for (int j = 0; j < endDecorations.length; ++j) {
                endDecorations[j].setLineWidth(lineWidth);
            }
        }
    }
    
    @Override
    public void setDashWidth(float dashWidth) {
        super.setDashWidth(dashWidth);
        if (startDecorations != null) {
            for (int i = 0; i < startDecorations.length; ++i) {
                startDecorations[i].setDashWidth(dashWidth);
            }
        }
        if (endDecorations != null) {
            for (int j = 0; j < endDecorations.length; ++j) {
                endDecorations[j].setDashWidth(dashWidth);
            }
        }
    }
    
    @Override
    public void setFillStyle(int fillStyle) {
        super.setFillStyle(fillStyle);
        if (startDecorations != null) {
            for (int i = 0; i < startDecorations.length; ++i) {
                startDecorations[i].setFillStyle(fillStyle);
            }
        }
        if (endDecorations != null) {
            for (int j = 0; j < endDecorations.length; ++j) {
                endDecorations[j].setFillStyle(fillStyle);
            }
        }
    }
    
    /**
     * Builds a new figure with the same points and end styles, so its decorations are rebuilt from
     * scratch, and places it at this figure's sort key.
     */
    @Override
    public AbstractShape createShape() {
        ShapeFig copy = new ShapeFig(points, startStyle, endStyle);
        copy.setLayer(getSortKey());
        return copy;
    }
    
}
