package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.JPanel;

/**
 * Editor panel of a property view: shows the property tab pane that suits the target element.
 * One pane is kept for each kind of element and reused for the next target of that kind.
 */
public abstract class ElementEditorPanel extends JPanel {

    /** Panes already built, by their class, or by themselves when they are plain PropertyTabPanes. */
    private Hashtable panes = new Hashtable();

    /**
     * getTarget, getCurrentPanel and getTabbedPane all return this.
     */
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
        // The edits of the element shown so far are applied while it is still the target.
        if (currentPanel != null && target != null) {
            new ActionCommand("ModelUpdate").actionPerformed(new ActionEvent(this, 0, null));
        }
        // No target while the panes switch, so the ModelUpdate that a tab switch posts finds no
        // edits to apply from fields that still show the previous element.
        target = null;
        PropertyTabPane pane = null;
        if (element != null) {
            pane = createPane(element);
            if (pane != null) {
                // A plain PropertyTabPane is one that createPane keeps itself, so it is kept by
                // instance; a pane of its own class is kept once for that class.
                Object key = pane.getClass() == PropertyTabPane.class ? (Object) pane : pane.getClass();
                // createPane runs on every call, and its new pane is dropped when one for the same
                // key is cached. For example, a second element of the same kind reuses the first
                // pane with the new model. A plain PropertyTabPane is found again only if
                // createPane returns that same instance.
                PropertyTabPane cached = (PropertyTabPane) panes.get(key);
                if (cached != null) {
                    pane = cached;
                } else {
                    panes.put(key, pane);
                }
            }
        }
        // A reused pane stays added and only gets the new model. A replaced pane is disabled
        // before it is removed.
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
            // Keeps the tab that was selected, falling back to the first tab when none was.
            if (pane.getTabCount() > 0) {
                int index = pane.getSelectedIndex();
                pane.setSelectedIndex(index < 0 ? 0 : index);
            }
        }
        // Set last, so isEditing stays false while the panes switch.
        target = element;
        // Needed because components may have been added or removed.
        revalidate();
        repaint();
    }

    /** The element shown, or null. */
    public ModelElement2 getElement() {
        return target;
    }

    /** The tab pane editing the element (its getModel is the element), or null. */
    public PropertyTabPane getTarget() {
        return currentPanel;
    }

    /** The component of the selected tab, or null. */
    public java.awt.Component getSelectedComponent() {
        if (currentPanel == null) {
            return null;
        }
        return currentPanel.getSelectedComponent();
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
        // Every cached pane is refreshed, not only the one shown. Afterwards the cache is empty,
        // so setTarget builds new panes.
        java.util.Iterator it = panes.values().iterator();
        while (it.hasNext()) {
            ((PropertyTabPane) it.next()).refreshPanels();
        }
        panes.clear();
        removeAll();
        currentPanel = null;
        target = null;
    }

    /** The tab pane shown, or null. */
    public PropertyTabPane getTabbedPane() {
        return currentPanel;
    }

    /** The panel on the selected tab, or null. */
    public ModelElementPanel getPanel() {
        if (currentPanel == null) {
            return null;
        }
        return currentPanel.getCurrentPanel();
    }

    /**
     * Same as getPanel.
     */
    public ModelElementPanel getSelectedItem() {
        return getPanel();
    }

    public ModelElementPanel getSelection() {
        return getPanel();
    }
}
