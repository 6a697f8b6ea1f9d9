package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * Tabbed pane for multiple property panels.
 * The panel has following functions.
 * 1) Track a current model.
 * 2) Track and keep a current panel which is active.
 */
public class PropertyTabPane extends JTabbedPane {

    /**
     * Current model.
     */
    protected ModelElement2 model;

    /**
     * List of panels.
     */
    protected List panels = new ArrayList();

    /**
     * Current panel.
     */
    private ModelElementPanel currentPanel;

    /**
     * Set the current model and pass it to every panel.
     */
    public void setModel(ModelElement2 m) {
        model = m;
        for (int i = 0; i < panels.size(); i++) {
            ModelElementPanel p = (ModelElementPanel)panels.get(i);
            p.setElement(m);
        }
    }

    /**
     * Return current model.
     */
    public ModelElement2 getModelElement() {
        return model;
    }

    /**
     * Return the choices of the current panel.
     */
    public List getCurrentPanelTargets() {
        // Throws if no panel was selected yet, since currentPanel starts null.
        return currentPanel.getChoices();
    }

    /**
     * Return current panel.
     */
    public ModelElementPanel getCurrentPanel() {
        return currentPanel;
    }

    /**
     * Add model element panel to the tab panel.
     */
    public void addPanel(ModelElementPanel panel) {
        panels.add(panel);
        addTab(panel.getTitle(), panel);
    }

    public void refreshPanels() {
        for (int i = 0; i < panels.size(); i++) {
            ModelElementPanel currentPanel = (ModelElementPanel)panels.get(i);
            currentPanel.stopObserving();
        }
    }

    /**
     * Change the current panel to the panel at the selected index.
     */
    public void setSelectedIndex(int index) {
        // run the ModelUpdate command before switching
        new ActionCommand("ModelUpdate").actionPerformed(
            new ActionEvent(this, 0, null));

        // stop observing on the previous panel
        if (currentPanel != null) {
            currentPanel.setObserving(false);
        }
        super.setSelectedIndex(index);

        // get panel by current panel index.
        currentPanel = (ModelElementPanel)getComponentAt(index);
        if (currentPanel != null) {
            currentPanel.initialize();
            currentPanel.refresh();
            currentPanel.setObserving(true);
        }
    }

    public void refreshCurrentPanel() {
        if (currentPanel != null) {
            currentPanel.refresh();
        }
    }

    public boolean canLeave() {
        if (model == null) {
            return true;
        } else if (currentPanel != null && !currentPanel.canEdit()) {
            currentPanel.updateView();
            return false;
        } else {
            return true;
        }
    }


    /**
     * Enable or disable current panel viewing.
     */
    public void setCurrentPanelEnabled(boolean visible) {
        if (currentPanel != null) {
            currentPanel.setObserving(visible);
        }
    }



}
