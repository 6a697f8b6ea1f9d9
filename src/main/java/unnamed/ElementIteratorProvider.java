/*
 * Returns a list iterator over the list GeometryUtil.createPolylineLetters builds from the
 * inherited points.
 */
package unnamed;

import java.util.ListIterator;

public class ElementIteratorProvider extends ElementCollection {

    public ListIterator getHandleIterator() {
        return GeometryUtil.createPolylineLetters(points).listIterator();
    }
}
