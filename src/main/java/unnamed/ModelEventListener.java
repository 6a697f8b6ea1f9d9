/*
 * Listener interface whose single callback receives a SortEvent.
 */
package unnamed;

import java.util.EventListener;

public interface ModelEventListener extends EventListener {

    public void handleEvent(SortEvent event);

}
