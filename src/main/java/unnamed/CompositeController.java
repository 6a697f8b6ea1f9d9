package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Controller of a list of input dispatchers that records which of them was last selected or
 * focused.
 */
public class CompositeController extends FocusWindowListener {
    
    ///
    /// fields
    ///
    
    protected InputDispatcher selectedChild;
    
    /**
     * Children added here get this controller as their controller. Removal sets their controller back to
     * null.
     */
    private List children = new ArrayList();
    
    ///
    /// operations
    ///
    
    public void addChild(InputDispatcher child) {
        children.add(child);
        // A child added twice is listed twice, since the list allows duplicates.
        child.setController(this);
    }
    
    public void removeChild(InputDispatcher child) {
        // This removes only the first occurrence. The child's controller is cleared even if it was
        // never in the list.
        children.remove(child);
        child.setController((CompositeController)null);
        // Compared by identity, so the selection is dropped only when that exact child leaves.
        if (selectedChild != null && selectedChild == child) {
            selectedChild = null;
        }
    }
    
    public void removeAllChildren() {
        for (int i = 0; i < children.size(); i++) {
            InputDispatcher child = (InputDispatcher)children.get(i);
            // Every child is detached before the list is emptied, so none keeps pointing at this
            // controller.
            child.setController((CompositeController)null);
        }
        children.clear();
        selectedChild = null;
    }
    
    /**
     *  set clicked object
     */
    public void setSelectedChild(InputDispatcher child) {
        // The selection is recorded even when null. The window manager is told only for a non-null
        // child, and it receives this controller, not the child.
        selectedChild = child;
        
        // if clicked object on InputDispatcher is this,
        // send this object to windowManager.
        if (controller != null && child != null) {
            controller.setSelectedChild((InputDispatcher)this);
        }
    }
    
    /**
     *  get clicked object
     */
    public InputDispatcher getSelectedChild() {
        return selectedChild;
    }
    
    /**
     *  destroy the children, then dispose this
     */
    public void dispose2() {
        
        // Children are destroyed first and detached afterwards. If destroy removed a child from
        // the list during this loop, the next child would be skipped.
        for (int i = 0; i < children.size(); i++) {
            InputDispatcher child = (InputDispatcher)children.get(i);
            child.destroy();
        }
        removeAllChildren();
        
        // The superclass is disposed only after every child has been destroyed and detached.
        super.dispose2();
    }
    
    /**
     *  get items selected children
     */
    public Object[] getItems() {
        // Only focused FocusWindowListener children contribute. Children that return null are
        // skipped.
        List list = new ArrayList();
        for (Iterator iter = children.iterator(); iter.hasNext(); ) {
            Object obj = iter.next();
            if (obj instanceof FocusWindowListener) {
                FocusWindowListener child = (FocusWindowListener)obj;
                if ((child != null) && (child.isFocused())) {
                    Object[] wrk = child.getItems();
                    if (wrk == null) {
                        continue;
                    }
                    for (int i = 0; i < wrk.length; i++) {
                        list.add(wrk[i]);
                    }
                }
            }
        }
        // Returns null, not an empty array, when nothing was collected.
        if (list.size() == 0) {
            return null;
        } else {
            return list.toArray();
        }
    }
    
    /**
     *  get children
     */
    public List getChildren() {
        // Returns the live list, so changes made through it bypass setController.
        return this.children;
    }
    

    /**
     * A child gained the focus: it becomes the selected child.
     */
    public void notifyFocus(InputDispatcher child) {
        setSelectedChild(child);
    }

    /**
     * Hides the controller's component.
     */
    public void close() {
        // This only hides the component. Children and selection stay as they are, unlike dispose2.
        if (component != null) {
            component.setVisible(false);
        }
    }

    /**
     * This is the same component that getComponent returns.
     */
    public java.awt.Component getDialogComponent() {
        return getComponent();
    }

} // -- CompositeController --//
