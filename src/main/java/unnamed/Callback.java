package unnamed;

/**
 * Receives a ChangeEvent3 each time the event fires.
 */
public interface Callback {
    void onEvent(ChangeEvent3 event);
}
