/*
 * Listens to popup menu events with three empty callbacks, so showing, hiding or cancelling a
 * popup does nothing; it keeps the panel it was built for.
 */
package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class EmptyPopupMenuListener implements PopupMenuListener {

    private final ObjectPropertyPanel owner;
    
    public EmptyPopupMenuListener(ObjectPropertyPanel owner) {
        this.owner = owner;
    }
    
    public void popupMenuWillBecomeVisible( PopupMenuEvent e) {
    }
    
    public void popupMenuWillBecomeInvisible( PopupMenuEvent e) {
    }
    
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
