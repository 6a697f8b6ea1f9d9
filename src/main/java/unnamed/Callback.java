package unnamed;

/**
 * Receives a PresentationChangeEvent each time the event fires.
 */
public interface Callback {
    void onEvent(PresentationChangeEvent event);
}
