package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.SwingUtilities;

/**
 * Dialog whose content pane holds the dispatcher's component; the subclass supplies the actual
 * window.
 */
public abstract class AbstractContentDialog extends CompositeController {
    /**
     * Constructor
     * @param dispatcher - the InputDispatcher whose component is shown
     * @param ok - not used
     * @param parent - The parent Frame to use
     * @param modal - True if the Dialog is to be modal
     */
    public AbstractContentDialog(InputDispatcher dispatcher, Component ok,
                                 Frame parent, boolean modal){
        // The component must exist before the background and the content pane are used.
        createComponent(parent,modal);
        setBackgroundColor(Color.gray);
        getContentPane().add("Center", dispatcher.getComponent());
    }
    
    public void close(){
        super.close();
        // Clearing the pane on close means the dispatcher's component is not shown again unless
        // initContent adds content.
        getContentPane().removeAll();
        initContent();
    }
    
    public void refreshUI(){
        SwingUtilities.updateComponentTreeUI(getDialogComponent());
    }
    
    /**
     * Creates the dialog component
     *
     */
    protected abstract Component createComponent(Frame parent, boolean modal);
    /**
     * 
     * @return The contentPane to populate
     */
    protected abstract Container getContentPane();
    /**
     * Called after the content pane has been cleared on close
     *
     */
    protected abstract void initContent();
    /**
     * Abstract Method
     * set background color to <code>color</code>
     * @param color - The color to use
     */
    protected abstract void setBackgroundColor(Color color);
}
