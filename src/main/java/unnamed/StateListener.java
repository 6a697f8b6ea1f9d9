package unnamed;

import java.util.EventListener;

/**
 * <p>Listener notified of state changes.</p>
 */
public interface StateListener extends EventListener
{
    /**
     * Called with the event describing the change.
     */
    void onStateChanged(ChangeEvent changeevent);
}
