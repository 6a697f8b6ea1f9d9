package unnamed;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JSplitPane;

/**
 * The project window in the left part of the main window: the project browser above and the
 * property view (an PropertyViewController) below, in a vertical split pane. It fires "isOpened" when the
 * property view is shown or the window is disposed.
 */
public class ProjectWindow {

    private ProjectBrowser browser;
    private PropertyViewController panel;
    private JSplitPane splitPane;
    private boolean disposed = false;
    /**
     * The property view counts as shown from the start, so a first show() fires no change event.
     */
    private boolean opened = true;
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public ProjectWindow(ProjectBrowser browser, PropertyViewController panel) {
        this.browser = browser;
        this.panel = panel;
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                browser.getContentComponent(), panel.getComponent());
        splitPane.setOneTouchExpandable(true);
        // The browser takes 60% of any extra height when the pane grows.
        splitPane.setResizeWeight(0.6);
    }

    public Component getComponent() {
        return splitPane;
    }

    public ProjectBrowser getContent() {
        return browser;
    }

    public ProjectBrowser getBrowser() {
        return browser;
    }

    public PropertyViewController getPanel() {
        return panel;
    }

    /** Puts the divider between the browser and the property view at 60% of the height. */
    public void updateLayout() {
        // The pane is validated first because a proportional divider location is worked out from
        // the pane's current size.
        splitPane.validate();
        splitPane.setDividerLocation(0.6);
    }

    /** Shows the property view again when it was collapsed. */
    public void show() {
        // A divider at or below its maximum location means the property view is collapsed.
        if (splitPane.getDividerLocation() >= splitPane.getMaximumDividerLocation()) {
            updateLayout();
        }
        setOpened(true);
    }

    /** True while the property view is shown. */
    public boolean getEditor() {
        return opened;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose2() {
        // A second call does nothing and fires no event.
        if (disposed) {
            return;
        }
        disposed = true;
        browser.dispose2();
        panel.dispose2();
        // Listeners get isOpened=false only after the browser and the property view are disposed.
        setOpened(false);
    }

    private void setOpened(boolean opened) {
        boolean old = this.opened;
        this.opened = opened;
        // PropertyChangeSupport sends no event when the old and new values are equal.
        changeSupport.firePropertyChange("isOpened", old, opened);
    }

    public void addDispatcher(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removeDispatcher(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
