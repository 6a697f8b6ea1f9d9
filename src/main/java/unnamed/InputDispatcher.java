/*
 * Routes every mouse, motion, wheel and key event received from one AWT component to InputMode
 * handlers. It walks a pushed stack from newest to oldest, then a separately set fallback array
 * from its last element to its first, and stops as soon as the event is consumed. attach registers
 * the dispatcher on the component and must come before detach or destroy, which both use the
 * stored component. addListener and popListener keep the stack and its top index in step, and each
 * pushed mode is given a reference back to this dispatcher. destroy disposes the stack and
 * fallback modes, drops the fallbacks and unhooks the component.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Vector;

/**
 * <p>Forwards the input events of a component to a stack of listeners, newest first,
 * and then to the fallback listeners, until one of them consumes the event.</p>
 */
public class InputDispatcher implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener
{
    /**
     * Starts as null and is set only through setController.
     */
    protected CompositeController controller;
    
    /**
     * Stack storage: index 0 holds the oldest mode and the element at topIndex the newest, which
     * every dispatch loop visits first.
     */
    private Vector listeners = new Vector();
    
    /**
     * Second tier, consulted only after the stack; null means there are no fallbacks, and a
     * non-null array is walked from its highest index down.
     */
    private InputMode fallbackListeners[] = null;
    
    /**
     * Kept equal to listeners.size() - 1, so -1 means the stack is empty; addListener and
     * popListener change it together with the Vector.
     */
    private int topIndex;
    
    /**
     * Set by attach and cleared by detach; detach and destroy throw NullPointerException if called
     * while it is null.
     */
    protected Component component;
    
    private KeyboardHandler keyListener = null;
    
    public InputDispatcher()
    {
        // An empty stack is marked by -1, matching the empty Vector.
        topIndex = -1;
        controller = null;
    }
    
    public void setController(CompositeController controller)
    {
        this.controller = controller;
    }
    
    public void attach(Component c)
    {
        // Stores the component so that detach can later remove the four listener registrations
        // made here.
        component = c;
        c.addKeyListener(this);
        c.addMouseListener(this);
        c.addMouseMotionListener(this);
        c.addMouseWheelListener(this);
    }
    
    public void detach()
    {
        component.removeKeyListener(this);
        component.removeMouseListener(this);
        component.removeMouseMotionListener(this);
        component.removeMouseWheelListener(this);
        
        // Besides being unregistered, a Container also loses all its child components here, so
        // detach does more than undo attach.
        if (component instanceof Container)
            ((Container)component).removeAll();
            
        component = null;
    }
    
    public Component getComponent()
    {
        return component;
    }
    
    /**
     * Pushes a listener onto the stack of listeners currently attached.
     */
    public void addListener(InputMode l)
    {
        // Pushing appends to the end of the Vector and moves topIndex onto it, so the new mode is
        // the first to see each event; the mode then receives this dispatcher through
        // setDispatcher.
        listeners.addElement(l);
        topIndex++;
        l.setDispatcher(this);
    }
    
    public InputMode popListener()
    {
        // Popping an empty stack returns null instead of throwing.
        if (topIndex < 0)
            return null;
            
        // The top mode is read before it is removed, and topIndex is decremented only after
        // removeElementAt has used its old value, so the index and the Vector stay aligned.
        InputMode m = (InputMode)listeners.elementAt(topIndex);
        listeners.removeElementAt(topIndex--);
        return m;
    }
    
    public void setListeners(InputMode[] ds)
    {
        // Keeps the caller's array itself, not a copy, so later changes to its elements show up in
        // dispatch; passing null has the same effect as clearListeners.
        fallbackListeners = ds;
    }
    
    public void clearListeners()
    {
        fallbackListeners = null;
    }
    
    public void mouseClicked(MouseEvent e)
    {
        // Consumption is checked before each call, so an event that arrives already consumed
        // reaches no mode. With stack [A, B] and fallbacks [C, D] the order is B, A, D, C, and if
        // A consumes the event, D and C are skipped. Every handler below follows the same two-tier
        // walk.
        for (int i = topIndex; i >= 0; i--)
        {
            if (e.isConsumed())
                return;
            ((InputMode)listeners.elementAt(i)).mouseClicked(e);
        }
        
        // Reached only when no stack mode consumed the event.
        if (fallbackListeners != null)
            for (int i = fallbackListeners.length - 1; i >= 0; i--)
            {
                if (e.isConsumed())
                    return;
                fallbackListeners[i].mouseClicked(e);
            }
    }
    
    public void mousePressed(MouseEvent e)
    {
        for (int i = topIndex; i >= 0; i--)
        {
            if (e.isConsumed())
                return;
            ((InputMode)listeners.elementAt(i)).mousePressed(e);
        }
        
        if (fallbackListeners != null)
            for (int i = fallbackListeners.length - 1; i >= 0; i--)
            {
                if (e.isConsumed())
                    return;
                fallbackListeners[i].mousePressed(e);
            }
    }
    
    public void mouseReleased(MouseEvent e)
    {
        for (int i = topIndex; i >= 0; i--)
        {
            if (e.isConsumed())
                return;
            ((InputMode)listeners.elementAt(i)).mouseReleased(e);
        }
        
        if (fallbackListeners != null)
            for (int i = fallbackListeners.length - 1; i >= 0; i--)
            {
                if (e.isConsumed())
                    return;
                fallbackListeners[i].mouseReleased(e);
            }
    }
    
    public void mouseEntered(MouseEvent e)
    {
        for (int i = topIndex; i >= 0; i--)
        {
            if (e.isConsumed())
                return;
            ((InputMode)listeners.elementAt(i)).mouseEntered(e);
        }
        
        if (fallbackListeners != null)
            for (int i = fallbackListeners.length - 1; i >= 0; i--)
            {
                if (e.isConsumed())
                    return;
                fallbackListeners[i].mouseEntered(e);
            }
    }
    
    public void mouseExited(MouseEvent e)
    {
        for (int i = topIndex; i >= 0; i--)
        {
            if (e.isConsumed())
                return;
            ((InputMode)listeners.elementAt(i)).mouseExited(e);
        }
        
        if (fallbackListeners != null)
            for (int i = fallbackListeners.length - 1; i >= 0; i--)
            {
                if (e.isConsumed())
                    return;
                fallbackListeners[i].mouseExited(e);
            }
    }
    
    public void mouseDragged(MouseEvent e)
    {
        for (int i = topIndex; i >= 0; i--)
        {
            if (e.isConsumed())
                return;
            ((InputMode)listeners.elementAt(i)).mouseDragged(e);
        }
        
        if (fallbackListeners != null)
            for (int i = fallbackListeners.length - 1; i >= 0; i--)
            {
                if (e.isConsumed())
                    return;
                fallbackListeners[i].mouseDragged(e);
            }
    }
    
    public void mouseMoved(MouseEvent e)
    {
        for (int i = topIndex; i >= 0; i--)
        {
            if (e.isConsumed())
                return;
            ((InputMode)listeners.elementAt(i)).mouseMoved(e);
        }
        
        if (fallbackListeners != null)
            for (int i = fallbackListeners.length - 1; i >= 0; i--)
            {
                if (e.isConsumed())
                    return;
                fallbackListeners[i].mouseMoved(e);
            }
    }
    
    public void mouseWheelMoved(MouseWheelEvent e)
    {
        for (int i = topIndex; i >= 0; i--)
        {
            if (e.isConsumed())
                return;
            ((InputMode)listeners.elementAt(i)).mouseWheelMoved(e);
        }
        
        if (fallbackListeners != null)
            for (int i = fallbackListeners.length - 1; i >= 0; i--)
            {
                if (e.isConsumed())
                    return;
                fallbackListeners[i].mouseWheelMoved(e);
            }
    }
    
    public void keyTyped(KeyEvent e)
    {
        // This handler gets the event before the stack and without any consumption check.
        if (keyListener != null)
            keyListener.keyTyped(e);
            
        for (int i = topIndex; i >= 0; i--)
        {
            if (e.isConsumed())
                return;
            ((InputMode)listeners.elementAt(i)).keyTyped(e);
        }
        
        if (fallbackListeners != null)
            for (int i = fallbackListeners.length - 1; i >= 0; i--)
            {
                if (e.isConsumed())
                    return;
                fallbackListeners[i].keyTyped(e);
            }
    }
    
    public void keyPressed(KeyEvent e)
    {
        if (keyListener != null)
            keyListener.keyTyped(e);
            
        for (int i = topIndex; i >= 0; i--)
        {
            if (e.isConsumed())
                return;
            ((InputMode)listeners.elementAt(i)).keyPressed(e);
        }
        
        if (fallbackListeners != null)
            for (int i = fallbackListeners.length - 1; i >= 0; i--)
            {
                if (e.isConsumed())
                    return;
                fallbackListeners[i].keyPressed(e);
            }
    }
    
    public void keyReleased(KeyEvent e)
    {
        if (keyListener != null)
            keyListener.keyTyped(e);
            
        for (int i = topIndex; i >= 0; i--)
        {
            if (e.isConsumed())
                return;
            ((InputMode)listeners.elementAt(i)).keyReleased(e);
        }
        
        if (fallbackListeners != null)
            for (int i = fallbackListeners.length - 1; i >= 0; i--)
            {
                if (e.isConsumed())
                    return;
                fallbackListeners[i].keyReleased(e);
            }
    }
    
    /**
     * Disposes all listeners and detaches from the component.
     */
    public void destroy()
    {
        // Disposal follows the same newest-first order as dispatch, with the stack before the
        // fallbacks.
        if (keyListener != null)
            keyListener.release();
            
        for (int i = topIndex; i >= 0; i--)
            ((InputMode)listeners.elementAt(i)).dispose();
            
        if (fallbackListeners != null)
            for (int i = fallbackListeners.length - 1; i >= 0; i--)
                fallbackListeners[i].dispose();
                
        clearListeners();
        
        // detach runs last and relies on attach having been called earlier.
        detach();
    }
}
