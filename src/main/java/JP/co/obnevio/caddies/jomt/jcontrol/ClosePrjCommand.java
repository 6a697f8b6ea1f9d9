package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import unnamed.AppContext;
import unnamed.ComponentRegistry;
import unnamed.ErrorHandler;
import unnamed.InteractionState;
import unnamed.ProjectView;

/**
 * Closes the given project and resets the main frame's views, registry and docking layout.
 */
public class ClosePrjCommand extends InteractionState {

    private Project project;

    public void setProject(Project project) {
        this.project = project;
    }

    public void perform() {
        try {
            if (project == null) {
                return;
            }
            // Focus moves to the project view first, before the editors holding it are closed.
            AppContext.mainFrame.getProjectView().getFocusTarget().requestFocus();

            project.doc.setParentComponent(AppContext.mainFrame);
            AppContext.mainFrame.closeAllDiagramEditors();
            AppContext.mainFrame.closeOverview();
            AppContext.mainFrame.closeBrowser();
            AppContext.mainFrame.closeOutput();
            AppContext.mainFrame.closeMessagePane();
            // The project is closed only after all its views are shut.
            AppContext.projectManager.closeProject(project);

            ProjectView pv = AppContext.mainFrame.getProjectView();
            pv.setProject((Project) null);
            pv.refresh();

            AppContext.mainFrame.getProjectView().getSplitPane().setDividerLocation(0.0);

            // Adapters held for the closed project are dropped so none stay reachable.
            ComponentRegistry.reset();
            AppContext.currentProject.getMainWindow().resetDocking();

        } catch (Exception ex) {
            ErrorHandler.handleException(ex);
        }
    }
}
