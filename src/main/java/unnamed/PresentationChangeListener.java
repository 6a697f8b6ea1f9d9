package unnamed;

/**
 * Receives a PresentationChangeEvent each time the event fires.
 */
public interface PresentationChangeListener {
    /**
     * The origin of the event is the EventObject source of event.
     */
    void onEvent(PresentationChangeEvent event);
}
