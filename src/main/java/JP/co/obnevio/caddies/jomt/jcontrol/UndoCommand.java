package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import unnamed.AppContext;
import unnamed.BoundsHelper;
import unnamed.DiagramEditor;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.Logger;
import unnamed.PresentationManager;

/**
 * Undoes the last edit of the current project; the counterpart of RedoCommand.
 */
public class UndoCommand extends Command {
    public void perform() {
        try {
            Project project = AppContext.application.getProject();
            PresentationManager pm = null;
            DiagramEditor ed = AppContext.currentProject.getDiagramEditor();
            if (ed != null) {
                pm = ed.getDiagramView().getDiagram();
            }
            // A missing project is logged and the undo is skipped.
            if (project == null) {
                Logger.reportImpossibleActionFor("UndoCommand#execute(): current project = null.");
                return;
            }
            if (project.canUndo()) {
                boolean orgEnable = false;
                // The presentation manager is switched off during the undo, then set back to its
                // earlier state.
                if (pm != null) {
                    orgEnable = pm.isEnabled();
                    pm.setEnabled(false);
                }
                project.doc.startTransaction();
                try {
                    project.undo();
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
            // Presentations on the clipboard whose model the undo removed are dropped.
            BoundsHelper.removeInvalidPresentations(AppContext.settingsStore, project.doc);
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
    }
}
