/*
 * Builds the project browser window for a project and installs it as the left side of the main
 * window's split pane. Each tree view gets a ProjectViewMode and a drag-and-drop mode, and the
 * diagram frame gets a DiagramViewMode. The browser, property controller and layout are stored on
 * AppContext.currentProject. The current project is registered as a listener on the project's
 * document only after the browser has been built.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import unnamed.AppContext;
import unnamed.DiagramFrame;
import unnamed.InputMode;
import unnamed.PropertyViewController;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.ProjectBrowser;
import unnamed.ProjectPropertyView;
import unnamed.ProjectWindow;
import unnamed.TreeView;

public class CreateProjectViewCommand extends Command {
    private Project project;
    private ProjectWindow projectWindow;

    public void setProject(Project project) {
        this.project = project;
    }

    public void perform() {
        try {
            // Nothing is built while the current project reports that it is updating.
            if (AppContext.currentProject.isUpdating()) {
                return;
            }

            // Without a project set, the application's current project is used; if there is none
            // at all, the command ends.
            if (project == null) {
                project = AppContext.application.getCurrentProject();
                if (project == null) {
                    return;
                }
            }

            ProjectBrowser browser = new ProjectBrowser(project);
            TreeView leftTree = browser.getLeftTree();
            TreeView rightTree = browser.getRightTree();
            DiagramFrame diaframe = browser.getDiagramFrame();

            ProjectDnDMode lDnD = new ProjectDnDMode(leftTree);
            ProjectDnDMode rDnD = new ProjectDnDMode(rightTree);
            InputMode[] leftModes = {
            		new ProjectViewMode(browser, leftTree),
                    lDnD};
            InputMode[] rightModes = {
            		new ProjectViewMode(browser, rightTree),
                    rDnD};
            InputMode[] diaframeModes =
                { new DiagramViewMode(diaframe)};

            browser.getLeftView().setListeners(leftModes);
            browser.getRightView().setListeners(rightModes);
            browser.getDiagramFrame().setMouseModes(diaframeModes);

            PropertyViewController editorModel =
                new PropertyViewController(new ProjectPropertyView(project));
            projectWindow = new ProjectWindow(browser, editorModel);
            AppContext.currentProject.setProjectWindow(projectWindow);
            AppContext.currentProject.getMainWindow().getSplitPane().setLeftComponent(projectWindow.getComponent());
            // Must follow setLeftComponent, since adjustDivider validates the window's parent
            // component.
            adjustDivider();

            // expand mode 1 only while the browser is built
            leftTree.setExpandMode(1);
            rightTree.setExpandMode(1);
            browser.build();
            leftTree.setExpandMode(0);
            rightTree.setExpandMode(0);
            AppContext.currentProject.setProjectBrowser(browser);
            AppContext.currentProject.setEditorModel(editorModel);
            AppContext.currentProject.setLayout(browser.getLayout());

            project.doc.addEntityListener(AppContext.currentProject);
        } catch (Exception e) {
            // On any failure the window reference is dropped and the error reported; parts already
            // installed are not undone here.
            projectWindow = null;
            ErrorHandler.report(e);
        }
    }

    private void adjustDivider() {
        if (projectWindow != null) {
            projectWindow.getComponent().getParent().validate();
            projectWindow.updateLayout();
            // The divider location is given as the fraction 0.32 rather than a pixel position.
            AppContext.currentProject.getMainWindow().getSplitPane().setDividerLocation(0.32);
        }
    }
    

}
