/*
 * Draws four straight line children that split a box of the given origin, width and height. The
 * top line is a vertical stub at mid-width reaching half the height. The middle line crosses the
 * full width at half height. The left and right lines run from half height to the full height at
 * the two side edges. The setters only store values, so updateGeometry must be called afterwards
 * to move the lines.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

public class LineBoxFig extends PresentationNode {

	private PolylineFigure topLine = new PolylineFigure();
	private PolylineFigure middleLine = new PolylineFigure();
	private PolylineFigure leftLine = new PolylineFigure();
	private PolylineFigure rightLine = new PolylineFigure();
	private Pnt2d origin;
	private double width;
	private double height;

	public LineBoxFig() {
		this(new Pnt2d(), 0.0, 0.0);
	}

	/**
	 * Children are appended before layout, so updateGeometry only resets the points of lines that
	 * are already attached.
	 */
	public LineBoxFig(Pnt2d anOrigin, double aWidth, double anheight) {
		origin = anOrigin;
		width = aWidth;
		height = anheight;
		appendChild(topLine );
		appendChild(middleLine );
		appendChild(leftLine);
		appendChild(rightLine);
		// the four lines are drawn by the children; the node itself draws nothing
		setOutlined(false);
		updateGeometry();
	}
    
	/**
	 * With origin (0,0), width 20 and height 10: top (10,0)-(10,5), middle (0,5)-(20,5), left
	 * (0,5)-(0,10), right (20,5)-(20,10).
	 */
	public void updateGeometry() {
		layoutTopLine();
		layoutMiddleLine();
		layoutLeftLine();
		layoutRightLine();
	}

	private void layoutTopLine() {
		Pnt2d[] pnts = new Pnt2d[2];
		pnts[0] = new Pnt2d(origin.x + (width / 2.0), origin.y);
		pnts[1] = new Pnt2d(origin.x + (width / 2.0), origin.y + (height / 2.0));
		topLine.resetPoints(pnts);
	}

	private void layoutMiddleLine() {
		Pnt2d[] pnts = new Pnt2d[2];
		pnts[0] = new Pnt2d(origin.x, origin.y + (height / 2.0));
		pnts[1] = new Pnt2d(origin.x + width, origin.y + (height / 2.0));
		middleLine.resetPoints(pnts);
	}

	private void layoutLeftLine() {
		Pnt2d[] pnts = new Pnt2d[2];
		pnts[0] = new Pnt2d(origin.x, origin.y + (height / 2.0));
		pnts[1] = new Pnt2d(origin.x, origin.y + height);
		leftLine.resetPoints(pnts);
	}

	private void layoutRightLine() {
		Pnt2d[] pnts = new Pnt2d[2];
		pnts[0] = new Pnt2d((origin.x + width), origin.y + (height / 2.0));
		pnts[1] = new Pnt2d((origin.x + width), origin.y + height);
		rightLine.resetPoints(pnts);
	}

	public void setHeight(double height) {
		this.height = height;		
	}

	public void setOrigin(Pnt2d origin) {
		this.origin = origin;
	}

	public void setWidth(double width) {
		this.width = width;
	}

    
    /**
     * Applies the same style to all four lines.
     */
    public void setLineStyle(int i) {
        topLine.setLineStyle(i);
        middleLine.setLineStyle(i);
        leftLine.setLineStyle(i);
        rightLine.setLineStyle(i);
    }

    public void setLinesLayer(int layer){
        topLine.setLayer(layer);        
        middleLine.setLayer(layer);
        leftLine.setLayer(layer);
        rightLine.setLayer(layer);
    }
    
}
