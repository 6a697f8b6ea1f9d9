package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.Command;
import unnamed.State;
import unnamed.ModelElement;
import unnamed.TransitionEditor;
import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;

/**
 * Adds an internal transition to the model shown on the current property page.
 */
public class CreateInternalTransitionFromPropViewCommand extends Command {
    public void perform() {
        EntityStore doc = AppContext.application.getProjectState().doc;
        try {

            ModelElement target = AppContext.currentProject.getPropertyView()
                .getCurrentPage().getTarget().getModelElement();

            // Only a State target gets a transition. Any other target leaves the model
            // unchanged.
            if (target instanceof State) {

                AppContext.currentProject.getEditor().stopEditing();

                State actionS = (State) target;
                try {
                    doc.startTransaction();
                    TransitionEditor te = new TransitionEditor(doc);
                    te.createInternalTransition(actionS);
                    doc.commitTransaction();
                } catch (UMLSemanticsException ex) {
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
