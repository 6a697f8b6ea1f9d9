package unnamed;

import java.util.ListIterator;

/**
 * Plain-text figure of a note anchor: the bare polyline, with no symbol at either end.
 */
public class NoteAnchorLine extends ElementCollection {

    /**
     * Handles are built from points as they stand at the time of each call.
     */
    public ListIterator getHandleIterator() {
        return GeometryUtil.createPolylineLetters(points).listIterator();
    }
}
