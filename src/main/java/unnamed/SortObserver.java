package unnamed;

/**
 * Told when the sort key of an element it watches changes, so that it can move the element to
 * its new place in its ordered children.
 */
public interface SortObserver {
    void resort(SortEvent event);
}
