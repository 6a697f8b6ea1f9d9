package unnamed;

import java.util.ListIterator;

/**
 * Lists the elements of the collection through a list iterator.
 */
public class ElementIteratorProvider extends ElementCollection {

    public ListIterator elementIterator() {
        return GeometryUtil.toList(this.elements).listIterator();
    }
}
