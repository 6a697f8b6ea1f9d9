/*
 * Holds a Pnt2d location that starts at (0,0), a separate x and y pair, and a list of label nodes.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.util.ArrayList;
import java.util.List;

// 位置情報の保持

public class PositionHolder implements Locatable {
	public PositionHolder() {
		position = new Pnt2d(0.0D, 0.0D);
		items = new ArrayList();
	}

	/**
	 * x and y are independent of the Pnt2d location: setLocation and setPosition never change
	 * them, and setX and setY never move the location.
	 */
	public void setX(double d) {
		x = d;
	}

	public void setY(double d) {
		y = d;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setLocation(double d, double d1) {
		position.set(d, d1);
	}

	public void setPosition(Pnt2d pnt2d) {
		position = pnt2d;
	}

	public Pnt2d getLocation() {
		return position;
	}

	public void addItem(LabelNode location) {
		items.add(location);
	}

	/**
	 * Builds a new array on each call, so changing the array does not alter the held list.
	 */
	public LabelNode[] getItems() {
		LabelNode alocation[] = new LabelNode[items.size()];
		for (int i = 0; i < alocation.length; i++) {
			alocation[i] = (LabelNode)items.get(i);
		}

		return alocation;
	}


	private List items;
	private Pnt2d position;
	private double x;
	private double y;
}
