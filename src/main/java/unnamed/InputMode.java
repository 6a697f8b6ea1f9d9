package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Base of the input modes. An InputDispatcher hands each mode the mouse and key events of its
 * component; a mode that handles an event consumes it. Every handler here does nothing, so a
 * mode overrides only the events it wants.
 */
public class InputMode implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener
{
    /**
     * The dispatcher this mode is stacked on; set by InputDispatcher.addListener.
     */
    protected InputDispatcher dispatcher = null;

    /**
     * Until a dispatcher calls this, dispatcher is null, so a mode must not use it in a handler
     * before being added.
     */
    public void setDispatcher(InputDispatcher dispatcher)
    {
        this.dispatcher = dispatcher;
    }

    /**
     * Hands a command event to the EditorManager, which creates and runs the named command.
     */
    protected void fireActionEvent(RunnableActionEvent e)
    {
        EditorManager.getInstance().onFeatureChanged(e);
    }

    /**
     * Called when the dispatcher is destroyed; drops the link to it.
     */
    public void dispose()
    {
        // After this, any handler that still runs sees a null dispatcher.
        dispatcher = null;
    }

    /**
     * Empty handlers never consume, so an event a mode ignores is left unconsumed.
     */
    public void mouseClicked(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mouseDragged(MouseEvent e)
    {
    }

    public void mouseMoved(MouseEvent e)
    {
    }

    public void mouseWheelMoved(MouseWheelEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void keyPressed(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
    }
}
