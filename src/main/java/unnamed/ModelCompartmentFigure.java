/*
 * Draws a compartment-style figure from three children: a header box 15 units tall and 0.4 of the
 * full width, a body box below it filling the rest, and a small triangle inside the header near
 * its right edge. Sort key, flags, highlight and line width go to all three children, while color
 * and active state reach only the two boxes. layoutFromPresentation reads position and size from
 * the wrapped ModelPresentation and places every shape.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ModelPresentation;

import java.awt.Color;

public class ModelCompartmentFigure extends DiagramElement {

	protected final double headerHeight = 15.0;
	protected final double widthRatio = 0.4;

	private RectFigure upperBox;
	private RectFigure lowerBox;
	private PolygonFigure triangle;
	
	public ModelCompartmentFigure()
	{
		createChildren();
	}

	/**
	 * 自身と子要素へsortKeyを設定します。
	 */
	public void setSortKey(int key)
	{
		super.setSortKey(key);
		upperBox.setSortKey(key);
		// Each child gets its own key, counting down from the given one; for example, 10 gives 10,
		// 9 and 8.
		lowerBox.setSortKey(key - 1);
		triangle.setSortKey(key - 2);
	}

	/**
	 * 子要素へハイライトを設定します。
	 */
	public void setHighlight(final int highlight)
	{
		upperBox.setHighlight(highlight);
		lowerBox.setHighlight(highlight);
		triangle.setHighlight(highlight);
	}
	
	public void setFlags(final int flags)
	{
		super.setFlags(flags);
		upperBox.setFlags(flags);
		lowerBox.setFlags(flags);
		triangle.setFlags(flags);
	}

	/**
	 * 子要素（枠、三角形）を作成します。
	 */
	private void createChildren()
	{
		if (upperBox == null) {
			upperBox = new RectFigure();
			// Each child listens to this figure and to itself, and this figure listens to the
			// child. As a result, onStateChanged relays a child's change to every listener of this
			// figure, children included.
			this.addListener((StateListener) upperBox);
			upperBox.addListener((StateListener) upperBox);
			upperBox.addListener((StateListener) this); 
			this.appendChild(upperBox);
		}

		if (lowerBox == null) {
			lowerBox = new RectFigure();
			this.addListener((StateListener) lowerBox);
			lowerBox.addListener((StateListener) lowerBox);
			lowerBox.addListener((StateListener) this); 
			this.appendChild(lowerBox);
		}

		if (triangle == null) {
			Pnt2d[] points = new Pnt2d[3];
			points[0] = new Pnt2d();
			points[1] = new Pnt2d();
			points[2] = new Pnt2d();
			triangle = new PolygonFigure(points);
			this.addListener((StateListener) triangle);
			triangle.addListener((StateListener) triangle);
			triangle.addListener((StateListener) this); 
			this.appendChild(triangle);
		}
	}

	public void setLineWidth(int lineWidth)
	{
		upperBox.setLineWidth(lineWidth);
		lowerBox.setLineWidth(lineWidth);
		triangle.setLineWidth(lineWidth);
	}

	/**
	 * プレゼンテーションから表示情報を反映させます。
	 */
	public void layoutFromPresentation()
	{
		// The user object must be a PresentationWrapper that holds a ModelPresentation, otherwise
		// these casts throw ClassCastException.
		ModelPresentation mp = (ModelPresentation)((PresentationWrapper) getUserObject()).getPresentation();
		Pnt2d pos = mp.getLocation();
		double w = mp.getWidth();
		double h = mp.getHeight();
		layoutShapes(pos.x, pos.y, w, h);
	}

	private void layoutShapes(double x, double y, double w, double h)
	{
		upperBox.setPosition(x,y);
		upperBox.setWidth(w * widthRatio);
		upperBox.setHeight(headerHeight);

		lowerBox.setPosition(x, y+headerHeight);
		lowerBox.setWidth(w);
		// The header and body together span y to y+h; for example, h=100 gives a body 85 tall that
		// starts at y+15.
		lowerBox.setHeight(h - headerHeight);

		int triSize = 5;
		// Integer division makes 5/2 equal 2, so halfSize is 4. With x=0 and w=100, tx is
		// 40-5-4=31, and the points are (31,y+4), (27,y+11) and (35,y+11).
		int halfSize = (int)(triSize / 2 + 2.0);
		int tx = (int)( x + w * widthRatio - triSize - halfSize );

		Pnt2d[] tmpPoints = triangle.getPoints();
		tmpPoints[0].set(tx, (y + triSize - 1.0));
		tmpPoints[1].set((tx - halfSize), (y + headerHeight - triSize + 1.0));
		tmpPoints[2].set((tx + halfSize), (y + headerHeight - triSize + 1.0));
		triangle.setPoints(tmpPoints);
	}

	/* StateListenerの実装 */

	public void onStateChanged(ChangeEvent e)
	{
		// リスナーへ変化を通知する
		int len = listeners.size();
		for (int i=0; i<len; i++) {
			StateListener listener = (StateListener) listeners.get(i);
			listener.onStateChanged(e);
		}	
	}

	public void setColor(Color c)
	{
		upperBox.setColor(c);
		lowerBox.setColor(c);
	}

	public void setActive(boolean flag)
	{
		upperBox.setActive(flag);
		lowerBox.setActive(flag);
	}
}
