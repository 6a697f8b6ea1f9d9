/*
 * Icon drawn as a RectangleShape, registered both as a child shape and as a state listener, whose
 * geometry is copied from a RectPresentation by syncShape. Most style setters go to the rectangle
 * only; setMode goes to both the rectangle and the icon.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.awt.Color;

public class InterfaceIcon extends IconBase {

	private boolean hasTitleBar;
	private RectangleShape shape;
	private RectPresentation presentation;

	public InterfaceIcon(RectPresentation interfaceshape) {
		hasTitleBar = false;
		presentation = interfaceshape;
		shape = new RectangleShape();
		shape.setShapeVisible(true);
		addShape(shape, true);
		addStateListener((StateListener)shape);
		setFontSize(1);
		setLineStyle(7);
		setMode(2);
	}

	public void setDepth(int i) {
		super.setDepth(i);
		// Keeps the rectangle one depth level below the icon.
		shape.setDepth(i - 1);
	}

	public void setLineWidth(int i) {
		shape.setLineWidth(i);
	}

	public void resetLineStyle() {
		// Only re-copies location and size from the presentation; no style is changed.
		syncShape();
	}

	public void setFilled(boolean flag) {
		// Controls hasTitleBar, which makes the rectangle 15 units shorter than the presentation.
		hasTitleBar = flag;
	}

	private double presentationWidth() {
		return presentation.getWidth();
	}

	private double presentationHeight() {
		double d = presentation.getHeight();
		if(hasTitleBar)
			d -= 15D;
		return d;
	}

	private void syncShape() {
		Pnt2d point2d = presentation.getLocation();
		shape.setLocation(point2d.x, point2d.y);
		shape.setWidth(presentationWidth());
		shape.setHeight(presentationHeight());
	}

	public void setMode(int i) {
		shape.setMode(i);
		super.setMode(i);
	}

	public void setLineStyle(int i) {
		shape.setLineStyle(i);
	}

	public void setFontSize(int i) {
		shape.setFontSize(i);
	}

	public void setFillColor(Color color) {
		shape.setFillColor(color);
	}

}
