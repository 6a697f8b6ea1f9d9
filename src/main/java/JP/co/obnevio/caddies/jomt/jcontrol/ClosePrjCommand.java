/*
 * Closes a given project and returns the main window to its no-project state. The order is: move
 * focus to the project view, set the main frame as the store's parent component, close the diagram
 * editors and tool panes, close the project through the project manager, then clear and refresh
 * the project view, restore the title, collapse the split pane and reset the component registry
 * and docking layout. A null project makes perform do nothing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import unnamed.AppContext;
import unnamed.ComponentRegistry;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.ProjectView;

public class ClosePrjCommand extends Command {

    private Project project;

    public void setProject(Project project) {
        this.project = project;
    }

    public void perform() {
        try {
            if (project == null) {
                return;
            }
            AppContext.currentProject.getProjectView().getFocusTarget().requestFocus();

            project.doc.setParentComponent(AppContext.currentProject.getMainWindow().getFrame());
            AppContext.currentProject.getMainWindow().closeAllDiagramEditors();
            AppContext.currentProject.getMainWindow().closeOverview();
            AppContext.currentProject.getMainWindow().closeBrowser();
            AppContext.currentProject.getMainWindow().closeOutput();
            AppContext.currentProject.getMainWindow().closeMessagePane();
            // Editors and panes are closed before the project manager closes the project.
            AppContext.projectManager.closeProject(project);

            ProjectView pv = AppContext.currentProject.getProjectView();
            pv.setProject((Project) null);
            pv.refresh();
            // The title goes back to the one shown before any project was opened.
            AppContext.currentProject.getMainWindow().updateTitle(null);

            // A proportional location of 0.0 moves the divider fully to the left or top edge.
            AppContext.currentProject.getProjectView().getSplitPane().setDividerLocation(0.0);

            // Registry and docking are reset last, after the view no longer shows the project.
            ComponentRegistry.reset();
            AppContext.currentProject.getMainWindow().resetDocking();

        } catch (Exception ex) {
            ErrorHandler.handleException(ex);
        }
    }
}
