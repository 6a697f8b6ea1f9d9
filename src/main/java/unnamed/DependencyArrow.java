/*
 * Builds a line's handle list: letters made from its points, then one head label whose code is
 * chosen by the direction from the first point to the second.
 */
package unnamed;

import java.awt.Point;
import java.util.List;
import java.util.ListIterator;

// 依存関係のアロー

public class DependencyArrow extends LineDecoration {
	public ListIterator getHandleIterator() {
		List arraylist = GeometryUtil.createPolylineLetters(points);
		LocatedLabel pointletter = createArrowHead(points);
		if (pointletter != null) {
			arraylist.add(pointletter);
		}
		return arraylist.listIterator();
	}

	protected LocatedLabel createArrowHead(List list) {
		// A direction outside 0 to 3 is logged and yields null, which getHandleIterator then
		// leaves out.
		switch (GeometryUtil.getDirection((Point)list.get(0), (Point)list.get(1))) {
		case 0:
			return new LocatedLabel(startPoint, 36);

		case 1:
			return new LocatedLabel(startPoint, 35);

		case 2:
			return new LocatedLabel(startPoint, 34);

		case 3:
			return new LocatedLabel(startPoint, 33);
		}
		Logger.debug("invalid direction");
		return null;
	}
}
