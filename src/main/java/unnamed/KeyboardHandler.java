package unnamed;

import java.awt.event.KeyEvent;

/**
 * Key handler an InputDispatcher runs before its stacked modes: it sees every key event, and is
 * released when the dispatcher is destroyed.
 */
public interface KeyboardHandler
{
    /**
     * Only typed keys reach this handler; pressed and released events are not part of it.
     */
    void keyTyped(KeyEvent e);

    void release();
}
