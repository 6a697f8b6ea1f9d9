/*
 * Hosts a diagram editor inside a JInternalFrame that createFrame builds and adds to the given
 * JComponent. The title, icon, pack, content pane, maximize and dispose hooks all act on that
 * frame by casting getComponent() to JInternalFrame. disposeFrame empties and disposes the frame,
 * then removes it from the stored component.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;

import java.awt.Container;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;

/**
 * <p>Diagram editor shown in a {@link JInternalFrame}.</p>
 */
public class InternalFrameView extends DiagramEditor
{
    public JComponent component;

    public InternalFrameView(DiagramViewInfo dvinfo, JComponent component)
    {
        super(dvinfo, component);
        this.component = component;
    }
    
    protected JInternalFrame getInternalFrame()
    {
        // Throws ClassCastException if the component held by the superclass is not a
        // JInternalFrame.
        return (JInternalFrame)getComponent();
    }
    
    protected void setWindowIcon(ImageIcon imageicon)
    {
        (getInternalFrame()).setFrameIcon(imageicon);
    }
    
    public void toggleMaximized()
    {
        // Nothing is toggled while AppContext.locked is set, and a vetoed maximize change is
        // ignored, leaving the frame as it was.
        if (AppContext.locked)
            return;
        try
        {
            if ((getInternalFrame()).isMaximum())
                (getInternalFrame()).setMaximum(false);
            else
                (getInternalFrame()).setMaximum(true);
        }
        catch (PropertyVetoException propertyvetoexception)
        {
        }
    }
    
    protected void packFrame()
    {
        (getInternalFrame()).pack();
    }
    
    protected Container createFrame(JComponent component)
    {
        // The title is empty, and the four flags make the frame resizable, closable, maximizable
        // and iconifiable. The frame takes the host's current size, is made visible, added to the
        // host and then selected; a veto of the selection is ignored.
        JInternalFrame jinternalframe = new JInternalFrame("", true, true, true, true);
        jinternalframe.setSize(component.getSize());
        jinternalframe.setVisible(true);
        component.add(jinternalframe);
        try
        {
            jinternalframe.setSelected(true);
        }
        catch (PropertyVetoException propertyvetoexception) { }
        return jinternalframe;
    }
    
    protected Container getContentPane()
    {
        return (getInternalFrame()).getContentPane();
    }
    
    protected void setTitle(String s)
    {
        (getInternalFrame()).setTitle(s);
    }
    
    protected void disposeFrame()
    {
        JInternalFrame jinternalframe = getInternalFrame();
        // The content pane is cleared before disposal, and the frame is removed from the host held
        // in component.
        jinternalframe.getContentPane().removeAll();
        jinternalframe.dispose();
        component.remove(jinternalframe);
    }
}
