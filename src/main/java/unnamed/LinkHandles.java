/*
 * Builds the handle list for a link line from the polyline letters of the inherited points. It
 * adds one more handle at startPoint, chosen by the direction of the first segment.
 */
package unnamed;

import java.awt.Point;
import java.util.List;
import java.util.ListIterator;

public class LinkHandles extends LineDecoration {
  public ListIterator getHandleIterator() {
    List loc = GeometryUtil.createPolylineLetters(points);
    // adds a handle chosen by the direction of the first segment
    LocatedLabel handle = createDirectionHandle(points);
    if (handle != null) {
      loc.add(handle);
    }
    return loc.listIterator();
  }

  /**
   * Reads the first two points, so loc needs at least two entries. Only directions 0 to 3 give a
   * handle; any other value logs a debug message and returns null, and the caller skips null.
   */
  protected LocatedLabel createDirectionHandle(List loc) {
    switch (GeometryUtil.getDirection((Point) loc.get(0), (Point) loc.get(1))) {
      case 0:
        return new LocatedLabel(startPoint, 40);
      case 1:
        return new LocatedLabel(startPoint, 39);
      case 2:
        return new LocatedLabel(startPoint, 38);
      case 3:
        return new LocatedLabel(startPoint, 37);
      default:
        break;
    }
    Logger.debug("invalid direction");
    return null;
  }
}
