/*
 * Mirrors focus changes onto the controller and reports the selected canvas elements as items.
 * Focus gain and loss set the controller's focused flag. A temporary loss whose source is a
 * FocusWindowListener is ignored entirely, skipping even the superclass handling. getItems returns
 * the distinct, non-null user objects of the canvas selection in selection order, or null when the
 * component is not a DiagramCanvas.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

public class ElementFocusHandler extends ElementListAdapter {

    @Override
	public void focusGained(FocusEvent event) {
        super.focusGained(event);
        // The controller must be a FocusWindowListener, otherwise the cast throws
        // ClassCastException.
        if (controller != null) {
            ((FocusWindowListener) controller).setFocused(true);
        }
    }

    @Override
	public void focusLost(FocusEvent event) {
        if (event.isTemporary()
                && (event.getSource() instanceof FocusWindowListener))
            return;
        super.focusLost(event);
        if (controller != null) {
            ((FocusWindowListener) controller).setFocused(false);
        }
    }
    
    @Override
	public Object[] getItems() {
        if (!(component instanceof DiagramCanvas)) {
            return null;
        }
        List collection = ((DiagramCanvas) component).collectSelection();
        List list = new ArrayList();
        for (int i = 0; i < collection.size(); i++) {
            Object obj = (((DiagramElement) collection.get(i)).getUserObject());
            if ((obj != null) && (!list.contains(obj))) {
                list.add(obj);
            }
        }
        return list.toArray();
    }

    @Override
	public void reset() {
        super.reset();
    }

}
