/*
 * Redoes the last undone change of the current project inside a document transaction. During the
 * step, the open diagram's presentation manager is disabled, and afterwards it is set back to its
 * earlier enabled state. Invalid presentations are then removed from the document.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import unnamed.AppContext;
import unnamed.BoundsHelper;
import unnamed.DiagramEditor;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.Logger;
import unnamed.PresentationManager;

public class RedoCommand extends Command {
    public void perform() {
        try {
            Project project = AppContext.application.getProject();
            PresentationManager pm = null;
            DiagramEditor ed = AppContext.currentProject.getDiagramEditor();
            if (ed != null) {
                pm = ed.getDiagramView().getDiagram();
            }
            // A missing project is logged and the method returns, so the cleanup at the end does
            // not run.
            if (project == null) {
                Logger.reportImpossibleActionFor("RedoCommand#execute(): current project = null.");
                return;
            }
            if (project.canRedo()) {
                boolean orgEnable = false;
                if (pm != null) {
                    // The prior flag is kept so that the finally block restores it rather than
                    // forcing the manager back on.
                    orgEnable = pm.isEnabled();
                    pm.setEnabled(false);
                }
                project.doc.startTransaction();
                try {
                    project.redo();
                    project.doc.commitTransaction();
                } catch (RuntimeException e) {
                    // A failed step leaves no transaction open.
                    project.doc.rollbackTransaction();
                    throw e;
                } finally {
                    if (pm != null) {
                        pm.setEnabled(orgEnable);
                    }
                }
            }
            // This runs whenever a project exists, even when there was nothing to redo.
            BoundsHelper.removeInvalidPresentations(AppContext.settingsStore, project.doc);
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
    }
}
