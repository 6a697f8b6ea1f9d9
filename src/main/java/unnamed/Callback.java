package unnamed;

/**
 * Receives a CallbackEvent each time the event fires.
 */
public interface Callback {
    void onEvent(CallbackEvent event);
}
