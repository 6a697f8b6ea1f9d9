/*
 * Builds lists of LocatedLabel objects, each a grid point with an int code, that trace a
 * rectangle's outline or an axis-aligned polyline. createPolylineLetters uses getDirection to
 * classify each segment as right, left, up or down. It labels the points strictly inside each
 * segment, then the first point, then every inner vertex according to the directions toward its
 * two neighbours, and finally the last point. The segment loop skips endpoints, so the first,
 * vertex and last passes label them instead.
 */
package unnamed;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class GeometryUtil {

	/**
	 * GeometryUtil コンストラクタ
	 */
	public GeometryUtil() {
		super();
	}

	/**
	 * 指定された場所、大きさの矩形の外周をミティングポイントであらわすLocatedLabelのリストを作成する
	 * @param location
	 * @param w
	 * @param h
	 * @return List
	 */
	public static List createRectangleLetters(Point location, int w, int h) {
		List letters = new ArrayList();
		int x1 = location.x;
		int x2 = location.x + w;
		int y1 = location.y;
		int y2 = location.y + h;
		// Corners get codes 5 to 8, and the loops below fill only the points strictly between
		// corners, so no point is added twice. Example: location (0,0), w 3, h 2 gives 4 corners,
		// 4 top and bottom points and 2 side points, 10 labels in all.
		letters.add(new LocatedLabel(new Point(x1, y1), 5));
		letters.add(new LocatedLabel(new Point(x2, y1), 6));
		letters.add(new LocatedLabel(new Point(x1, y2), 7));
		letters.add(new LocatedLabel(new Point(x2, y2), 8));
		for (int i = x1 + 1; i < x2; i++) {
			letters.add(new LocatedLabel(new Point(i, y1), 1));
			letters.add(new LocatedLabel(new Point(i, y2), 2));
		}
		for (int i = y1 + 1; i < y2; i++) {
			letters.add(new LocatedLabel(new Point(x1, i), 3));
			letters.add(new LocatedLabel(new Point(x2, i), 4));
		}
		return letters;
	}

	/**
	 * 制御点を結ぶ折れ線をあらわすLocatedLabelのリストを作成する
	 * @param controlPoints
	 * @return List
	 */
	public static List createPolylineLetters(List controlPoints) {
		List letters = new ArrayList();
		// With fewer than two points there is no segment, so an empty list is returned. This also
		// keeps the get(1) and size()-2 lookups below in range.
		if (controlPoints.size() < 2)
			return letters;

		// すべての頂点の間を結ぶ
		for (int i = 0; i < controlPoints.size() - 1; i++) {
			Point from = (Point) controlPoints.get(i);
			Point to = (Point) controlPoints.get(i + 1);
			// Horizontal runs get code 10 and vertical runs get 9, and the bounds exclude both
			// ends. Example: (2,5) to (6,5) is direction 0 and labels x = 3, 4 and 5 at y 5. A
			// diagonal or zero-length segment gives -1 and is only logged.
			switch (getDirection(from, to)) {
				case -1 :
					Logger.debug("LetterUtil#createPolylineLetters: invalid direction");
					break;
				case 0 :
					for (int j = from.x + 1; j < to.x; j++)
						letters.add(new LocatedLabel(new Point(j, from.y), 10));
					break;
				case 1 :
					for (int j = to.x + 1; j < from.x; j++)
						letters.add(new LocatedLabel(new Point(j, to.y), 10));
					break;
				case 2 :
					for (int j = to.y + 1; j < from.y; j++)
						letters.add(new LocatedLabel(new Point(to.x, j), 9));
					break;
				case 3 :
					for (int j = from.y + 1; j < to.y; j++)
						letters.add(new LocatedLabel(new Point(from.x, j), 9));
					break;
			}
		}

		// FirstPointの特例を処理する
		Point current = (Point) controlPoints.get(0);
		Point next = (Point) controlPoints.get(1);
		int direction = getDirection(current, next);
		if (direction == 0 || direction == 1)
			letters.add(new LocatedLabel(new Point(current), 10));
		else if (direction == 2 || direction == 3)
			letters.add(new LocatedLabel(new Point(current), 9));

		// すべてのコネクションポイントを処理する
		for (int i = 1; i < controlPoints.size() - 1; i++) {
			Point previous = (Point) controlPoints.get(i - 1);
			current = (Point) controlPoints.get(i);
			Point following = (Point) controlPoints.get(i + 1);
			// Both directions are measured outward from the vertex. A straight pass through it
			// therefore gives opposite values such as 1 and 0, while a turn pairs a horizontal
			// direction with a vertical one and picks one of codes 11 to 14.
			int prevDirection = getDirection(current, previous);
			int nextDirection = getDirection(current, following);

			// ひとつ前のの直線とつぎの直線が平行だったとき
			if (prevDirection == nextDirection) {
				if (prevDirection == 1 || prevDirection == 0) {
					letters.add(new LocatedLabel(new Point(current), 10));
				} else if (prevDirection == 2 || prevDirection == 3) {
					letters.add(new LocatedLabel(new Point(current), 10));
				}
				continue;
			}

			//ひとつ前からつぎまで直線的に曲がるとき
			if ((prevDirection == 0 && nextDirection == 1) || (prevDirection == 1 && nextDirection == 0)) {
				letters.add(new LocatedLabel(new Point(current), 10));
				continue;
			}
			if ((prevDirection == 2 && nextDirection == 3) || (prevDirection == 3 && nextDirection == 2)) {
				letters.add(new LocatedLabel(new Point(current), 9));
				continue;
			}

			//ひとつ前からつぎの直線にL字に曲線的に曲がるとき
			else if ((prevDirection == 0 && nextDirection == 3) || (prevDirection == 3 && nextDirection == 0)) {
				letters.add(new LocatedLabel(new Point(current), 13));
				continue;
			} else if ((prevDirection == 1 && nextDirection == 3) || (prevDirection == 3 && nextDirection == 1)) {
				letters.add(new LocatedLabel(new Point(current), 14));
				continue;
			} else if ((prevDirection == 0 && nextDirection == 2) || (prevDirection == 2 && nextDirection == 0)) {
				letters.add(new LocatedLabel(new Point(current), 12));
				continue;
			} else if ((prevDirection == 1 && nextDirection == 2) || (prevDirection == 2 && nextDirection == 1)) {
				letters.add(new LocatedLabel(new Point(current), 11));
				continue;
			} else
				Logger.debug("invalid dir");
		}

		// LastPointの特例を処理する
		Point previous = (Point) controlPoints.get(controlPoints.size() - 2);
		Point last = (Point) controlPoints.get(controlPoints.size() - 1);
		int lastDirection = getDirection(previous, last);
		if (lastDirection == 0 || lastDirection == 1)
			letters.add(new LocatedLabel(new Point(last), 10));
		else if (lastDirection == 2 || lastDirection == 3)
			letters.add(new LocatedLabel(new Point(last), 9));

		return letters;
	}

	/**
	 * Method getDirection.
	 * @param from
	 * @param to
	 * @return int
	 */
	protected static int getDirection(Point from, Point to) {
		// Returns -1 unless the points share an x or a y and are not equal. Testing x before y is
		// enough, because only one coordinate can differ once the first check passes.
		int d = -1;
		if (!(from.x == to.x || from.y == to.y))
			return d;

		if (from.equals(to))
			return d;
		// fromがtoの左 -> 0 (to right)
		if (from.x < to.x)
			return 0;
		// fromがtoの右 -> 1 (to left)
		if (from.x > to.x)
			return 1;

		// fromがtoの上 -> 3 (to down)
		if (from.y < to.y)
			return 3;
		// fromがtoの下 -> 2 (to up)
		if (from.y > to.y)
			return 2;

		return d;
	}
}
