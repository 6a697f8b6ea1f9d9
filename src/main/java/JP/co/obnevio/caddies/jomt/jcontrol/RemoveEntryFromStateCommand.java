/*
 * Clears the entry action of a state. The state is either set beforehand or found from the first
 * selected diagram item, which must wrap a state presentation. The change is made inside one
 * document transaction and checked for well-formedness before commit, and any semantic,
 * transaction or runtime error rolls it back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.StatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.ActionState;
import unnamed.Action;
import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.StateEditor;
import unnamed.PresentationWrapper;

public class RemoveEntryFromStateCommand extends Command {
    /**
     * After the first lookup from the selection, this stays set, so repeated calls act on the same
     * state.
     */
    private ActionState state;

    public void perform() {
        EntityStore doc = AppContext.application.getProject().doc;
        try {
            if (state == null) {
                DiagramEditor editor = AppContext.currentProject.getDiagramEditor();
                Object[] items = editor.getItems();
                // With nothing selected, or a first selected item that is not a state, the command
                // ends quietly.
                if (items == null || items.length == 0) {
                    return;
                }
                if (!(items[0] instanceof PresentationWrapper)) {
                    return;
                }
                UPresentation pre = ((PresentationWrapper) items[0]).getPresentation();
                if (!(pre instanceof StatePresentation)) {
                    return;
                }
                state = (ActionState) ((StatePresentation) pre).getModel();
            }
            // No transaction is started when the state has no entry action.
            if (state.getEntry() != null) {
                try {
                    doc.startTransaction();
                    StateEditor editor = new StateEditor(doc, state);
                    editor.setEntry((Action) null);
                    state.ensureWellFormed();
                    doc.commitTransaction();
                } catch (UMLSemanticsException uml) {
                    // A semantic error is shown as a plain message before the rollback; other
                    // errors go to the exception handler.
                    ErrorHandler.showMessage(ErrorHandler.errorKind, uml.getMessage());
                    doc.rollbackTransaction();
                } catch (BadTransactionException bte) {
                    ErrorHandler.handleException(bte);
                    doc.rollbackTransaction();
                } catch (RuntimeException bte) {
                    ErrorHandler.handleException(bte);
                    doc.rollbackTransaction();
                }
            }
        } catch (Exception ex) {
            // Handles errors raised before the transaction starts, for example a failed cast of
            // the selected model to ActionState.
            ErrorHandler.handleException(ex);
        }
    }
}
