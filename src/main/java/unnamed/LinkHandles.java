package unnamed;

import java.awt.Point;
import java.util.List;
import java.util.ListIterator;

public class LinkHandles extends LineDecoration {
  /**
   * Returns a copy of the points, plus a direction handle at the end when one is produced. The
   * original points list is not changed.
   */
  public ListIterator getPointIterator() {
    List loc = GeometryUtil.copyPoints(points);
    // adds a handle chosen by the direction of the first segment
    LocatedLabel handle = createDirectionHandle(points);
    if (handle != null) {
      loc.add(handle);
    }
    return loc.listIterator();
  }

  /**
   * Requires at least two points. Directions 0 to 3 give handle codes 40 to 37. Any other
   * direction is logged and returns null.
   */
  protected LocatedLabel createDirectionHandle(List loc) {
    switch (GeometryUtil.getDirection((Point) loc.get(0), (Point) loc.get(1))) {
      case 0:
        return new LocatedLabel(owner, 40);
      case 1:
        return new LocatedLabel(owner, 39);
      case 2:
        return new LocatedLabel(owner, 38);
      case 3:
        return new LocatedLabel(owner, 37);
      default:
        break;
    }
    Logger.logError("invalid direction");
    return null;
  }
}
