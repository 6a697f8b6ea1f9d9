/*
 * Adds an internal transition to the action state currently shown in the property view, inside one
 * store transaction.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.Command;
import unnamed.ActionState;
import unnamed.ModelElement2;
import unnamed.TransitionEditor;
import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;

public class CreateInternalTransitionFromPropViewCommand extends Command {
    public void perform() {
        EntityStore doc = AppContext.application.getProjectState().doc;
        try {

            // Only an action state target is handled; any other target leaves the model unchanged.
            ModelElement2 target = AppContext.currentProject.getPropertyView()
                .getCurrentPage().getTarget().getModelElement();

            if (target instanceof ActionState) {

                // Editing in progress in the editor is stopped before the model changes.
                AppContext.currentProject.getEditor().stopEditing();

                ActionState actionS = (ActionState) target;
                try {
                    doc.startTransaction();
                    TransitionEditor te = new TransitionEditor(doc);
                    te.createInternalTransition(actionS);
                    doc.commitTransaction();
                } catch (UMLSemanticsException ex) {
                    // A semantics error shows its own message text to the user instead of going
                    // through the generic exception handler.
                    String message = ex.getMessage();
                    ErrorHandler.showMessage(ErrorHandler.owner, message);
                    doc.rollbackTransaction();
                } catch (BadTransactionException ex) {
                    ErrorHandler.handleException(ex);
                    doc.rollbackTransaction();
                } catch (RuntimeException ex) {
                    ErrorHandler.handleException(ex);
                    doc.rollbackTransaction();
                }
            }
        } catch (Exception ex) {
            ErrorHandler.handleException(ex);
        }
    }
}
