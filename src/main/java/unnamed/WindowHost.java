/*
 * Hosts dialog content in a JFrame. createComponent creates the frame and registers it through
 * attach; show, hide, content pane and background calls all go to that frame.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JFrame;

public class
WindowHost extends AbstractContentDialog {
    
    /**
     * Null until createComponent runs, so the other methods depend on it having run first.
     */
    protected JFrame frame;

    public WindowHost(InputDispatcher dispatcher, Component ok, Frame parent, boolean modal) {
	super(dispatcher, ok, parent, modal);
    }

    public void onShow() {
	this.frame.setVisible(true);
    }

    public void onHide() {
	this.frame.setVisible(false);
    }
    
    protected Component createComponent(Frame owner, boolean modal) {
	this.frame = new JFrame();
	attach(frame);
	return frame;
    }
    
    
    protected void initContent(){
	// Disposes the frame's native resources.
	this.frame.dispose();
    }
    
    protected Container getContentPane(){
	return this.frame.getContentPane();
    }

    protected void setBackgroundColor(Color c){
	this.frame.setBackground(c);
    }
    

}
