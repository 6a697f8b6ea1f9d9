package unnamed;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JPanel;

/**
 * Editor panel of a property view: shows the property tab pane that suits the target element.
 * One pane is kept for each kind of element and reused for the next target of that kind.
 */
public abstract class ElementEditorPanel extends JPanel {

    /** Panes already built, by their class. */
    private Hashtable panes = new Hashtable();

    protected PropertyTabPane currentPanel = null;

    protected ModelElement2 target = null;

    public ElementEditorPanel() {
        super(new BorderLayout());
    }

    /**
     * Returns a new pane that edits the element, or null when it has no properties to show.
     */
    protected abstract PropertyTabPane createPane(ModelElement2 element);

    /**
     * Shows the element. The pending edits of the current pane are kept when the pane refuses to
     * be left (invalid input), and the target then stays as it was.
     */
    public void setTarget(ModelElement2 element) {
        if (currentPanel != null && !currentPanel.canLeave()) {
            return;
        }
        target = element;
        PropertyTabPane pane = null;
        if (element != null) {
            pane = createPane(element);
            if (pane != null) {
                PropertyTabPane cached = (PropertyTabPane) panes.get(pane.getClass());
                if (cached != null) {
                    pane = cached;
                } else {
                    panes.put(pane.getClass(), pane);
                }
            }
        }
        if (pane != currentPanel) {
            if (currentPanel != null) {
                currentPanel.setCurrentPanelEnabled(false);
                remove(currentPanel);
            }
            currentPanel = pane;
            if (pane != null) {
                add(pane, BorderLayout.CENTER);
            }
        }
        if (pane != null) {
            pane.setModel(element);
            if (pane.getTabCount() > 0) {
                int index = pane.getSelectedIndex();
                pane.setSelectedIndex(index < 0 ? 0 : index);
            }
        }
        revalidate();
        repaint();
    }

    public ModelElement2 getTarget() {
        return target;
    }

    public PropertyTabPane getCurrentPanel() {
        return currentPanel;
    }

    /** True while an element is shown. */
    public boolean isEditing() {
        return currentPanel != null && target != null;
    }

    /**
     * Stops all panes observing their elements and drops them.
     */
    public void release() {
        java.util.Iterator it = panes.values().iterator();
        while (it.hasNext()) {
            ((PropertyTabPane) it.next()).refreshPanels();
        }
        panes.clear();
        removeAll();
        currentPanel = null;
        target = null;
    }
}
