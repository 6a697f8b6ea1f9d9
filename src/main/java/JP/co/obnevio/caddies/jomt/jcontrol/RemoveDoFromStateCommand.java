/*
 * Clears the do-activity of a state. The state is either set beforehand or taken from the first
 * selected diagram item, which must wrap a state presentation. The change runs in one document
 * transaction, is followed by a well-formedness check, and is rolled back on any semantic,
 * transaction or runtime error.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.StatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.ActionState;
import unnamed.AppContext;
import unnamed.Action;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.StateEditor;
import unnamed.PresentationWrapper;

public class RemoveDoFromStateCommand extends Command {
    /**
     * Once filled from the selection, this value is reused by later calls to perform on the same
     * command.
     */
    private ActionState state;

    public void perform() {
        EntityStore doc = AppContext.application.getProject().doc;
        try {
            if (state == null) {
                DiagramEditor editor = AppContext.currentProject.getDiagramEditor();
                Object[] items = editor.getItems();
                // An empty selection, or a first item that is not a state presentation, leaves the
                // model unchanged and shows nothing.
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
            // A state with no do-activity is left alone and no transaction is opened.
            if (state.getDoActivity() != null) {
                try {
                    doc.startTransaction();
                    StateEditor editor = new StateEditor(doc, state);
                    editor.setDoActivity((Action) null);
                    state.ensureWellFormed();
                    doc.commitTransaction();
                } catch (UMLSemanticsException uml) {
                    // A semantic error shows its message to the user rather than the generic
                    // exception handling, then undoes the change.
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
            // Catches failures outside the transaction, such as a missing diagram editor or a
            // model that is not an ActionState.
            ErrorHandler.handleException(ex);
        }
    }
}
