/*
 * Tracks whether a watched component holds focus. attach picks the kind of listener from the
 * component: a Window gets window events, a JInternalFrame gets internal-frame events, and
 * anything else gets focus events; detach removes the same kind. Window and internal-frame events
 * both go to the shared onXxx handlers, which set the focused flag. The inherited controller is
 * told through notifyFocus on focus gain in mode 0 and on activation.
 */
package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class FocusWindowListener 
extends InputDispatcher implements FocusListener, WindowListener,InternalFrameListener{

    /**
     * Starts true, so the watched component counts as focused until an event says otherwise.
     */
    private boolean focused;
 
    /**
     * Set true in the constructor; no shown code changes it.
     */
    private boolean notifyOnFocus;
    
    /**
     * 監視モード
     */
    protected int mode = 0;
    
    public FocusWindowListener(){
	super();
	this.notifyOnFocus = true;
	this.focused = true;
    }
    
    public boolean isFocused(){
	return this.focused;
    }
    
    /** 監視コンポーネントを設定する
     */
    public void attach(Component c){
 	// The inherited attach runs first, and detach later reads the component back to pick which
 	// listener to remove.
 	super.attach(c);
 	if(c instanceof Window){
 	    ((Window)c).addWindowListener(this);
 	}else if(c instanceof JInternalFrame){
 	    ((JInternalFrame)c).addInternalFrameListener(this);
 	}else{
 	    c.addFocusListener(this);
 	}
    }
    
    /** 監視コンポーネントを解除する
     */
    public void detach(){
	// Without a component this does nothing, and super.detach is not called either.
	if(this.component != null){
	    if(this.component instanceof Window){
		((Window)this.component).removeWindowListener(this);
	    }else if(this.component instanceof JInternalFrame){
		((JInternalFrame)this.component).removeInternalFrameListener(this);
	    }else{
		this.component.removeFocusListener(this);
	    }
	    super.detach();
	}
    }
    
    public java.lang.Object[] getItems(){
	return null;
    }
    
    /************************/
    /** 監視モードを設定します。
     */
    public boolean setMode(int newMode){
	boolean flag = false;
	// Returns true only when the mode is accepted. For example, setMode(1) on a plain component
	// returns false and leaves the mode as it was, and any value other than 0 or 1 is logged and
	// rejected.
	switch(newMode){
	case 0 :
	    this.mode = newMode;
	    flag = true;
		break;
	case 1 :
	    if(this.component instanceof Window
	    || this.component instanceof JInternalFrame){
		this.mode = newMode;
		flag = true;
	    }
	    break;
	default:
	    Logger.error();
	}
	return flag;
    }

    /************************/
    // by Component
    public void focusGained(FocusEvent e) {
	// In any mode other than 0, component focus events are ignored and only window or frame events
	// move the flag.
	if(this.mode != 0){
	    return;
	}
	this.focused = true;
	if(this.controller != null && this.notifyOnFocus){
	    this.controller.notifyFocus( this );
	}
    }

    public void focusLost(FocusEvent e) {
	if(this.mode != 0){
	    return;
	}
	this.focused = false;
    }
    
    /************************/
    // by Window
    public void onOpened(){
	this.setFocused(true);
    }
    
    /**
     * Closing changes nothing; the flag drops only once the window is actually closed.
     */
    public void onClosing(){
    }
    
    public void onClosed(){
	this.setFocused(false);
    }
    
    public void onIconified(){
	this.setFocused(false);
    }
    
    public void onDeiconified(){
	this.setFocused(true);
    }
    
    /**
     * Activation is the only window event that also notifies the controller.
     */
    public void onActivated(){
	//Activate：フレームがアクティブ化されたとき。
	//つまり、今やフレームがキー・イベントを受け取る。 
	// （有効な）フレームはシステム上のすべてのフレームの中で唯一のフォーカスされたウィンドウ。
	
	this.setFocused(true);
	if(this.controller != null && notifyOnFocus){
	    this.controller.notifyFocus( this );
	}
    }
    
    public void onDeactivated(){
	this.setFocused(false);
    }
    
    /************************/

    public void windowOpened(WindowEvent e){ this.onOpened();}
    
    public void windowClosing(WindowEvent e){ this.onClosing();}
    
    public void  windowClosed(WindowEvent e){ this.onClosed();}
    
    public void  windowIconified(WindowEvent e){ this.onIconified();}
    
    public void  windowDeiconified(WindowEvent e){ this.onDeiconified();}
    
    public void  windowActivated(WindowEvent e){ this.onActivated();}
    
    public void  windowDeactivated(WindowEvent e){ this.onDeactivated();}
    
	
    /************************/
    protected void setFocused(boolean focused){
	this.focused = focused;
    }
    
    /**
     * Sets the flag of the given listener, not of this one.
     */
    protected void applyFocus(FocusWindowListener focusWindowListener,boolean focused){
	focusWindowListener.setFocused(focused);
    }
    
    public void internalFrameOpened(InternalFrameEvent e){ onOpened(); }
    
    public void internalFrameClosing(InternalFrameEvent e){ onClosing(); }
    
    public void  internalFrameClosed(InternalFrameEvent e){ onClosed(); }
    
    public void  internalFrameIconified(InternalFrameEvent e){ onIconified(); }
    
    public void  internalFrameDeiconified(InternalFrameEvent e){ onDeiconified(); }
    
    public void  internalFrameActivated(InternalFrameEvent e){ onActivated(); }
    
    public void  internalFrameDeactivated(InternalFrameEvent e){ onDeactivated(); }
    /************************/
    

    /** Disposes the watched window or internal frame. */
    public void dispose2(){
	// Any other kind of component is left as it is.
	if(this.component instanceof Window){
	    ((Window)this.component).dispose();
	}else if(this.component instanceof JInternalFrame){
	    ((JInternalFrame)this.component).dispose();
	}
    }
}
