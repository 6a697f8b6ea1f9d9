package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * The project side of the main window: the project shown there and the project browser
 * (held by the WindowManager) that displays it in the left part of the split pane.
 */
public class ProjectView {

    private MainWindow mainWindow;
    private Project project;

    public ProjectView(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    /** Redraws the browser of the project, or empties the left side when no project is shown. */
    public void refresh() {
        ProjectBrowser browser = getBrowser();
        // With no project, the left side is emptied only when a browser exists; otherwise nothing
        // changes.
        if (project == null) {
            if (browser != null) {
                mainWindow.getSplitPane().setLeftComponent(null);
            }
            return;
        }
        if (browser != null) {
            browser.refreshUI();
        }
    }

    public JSplitPane getSplitPane() {
        return mainWindow.getSplitPane();
    }

    /** The component that takes the focus away from the editors: the tree, or the split pane. */
    public Component getFocusTarget() {
        ProjectBrowser browser = getBrowser();
        // Without a browser, the focus goes to the split pane.
        if (browser != null && browser.getTreeView() != null) {
            return browser.getTreeView();
        }
        return mainWindow.getSplitPane();
    }

    /** The element selected in the browser's tree, or null. */
    public ModelElement2 getSelectedElement() {
        ProjectBrowser browser = getBrowser();
        if (browser == null) {
            return null;
        }
        return browser.getSelectedElement();
    }

    private ProjectBrowser getBrowser() {
        // The browser is looked up on each call and not kept here, so every method sees the one
        // the WindowManager holds now.
        return WindowManager.getInstance().getProjectTreeWindow();
    }

    public ModelElement2 getSelectedModel() {
        return getSelectedElement();
    }

    /** The diagram list of the browser, or null without a browser. */
    public DiagramFrame getDiagramList() {
        // Null here means no browser exists, not that the project has no diagrams.
        ProjectBrowser browser = getBrowser();
        if (browser == null) {
            return null;
        }
        return browser.getDiagramFrame();
    }

    /** The property view in use: the project window's, or a property window of its own. */
    public PropertyViewController getTree() {
        return WindowManager.getInstance().getActiveWindow();
    }
}
