/*
 * Removes a state from an object flow state's type. The object flow state is either set beforehand
 * or taken from the first selected diagram item, which must wrap an object flow state
 * presentation. Inside one document transaction, the first state in the type's in-state list is
 * removed and the result checked for well-formedness. Semantic and transaction errors are rolled
 * back and reported here, while runtime errors are rolled back and passed to the outer handler.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.ActionState;
import unnamed.AppContext;
import unnamed.ClassifierInStateElement;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.ObjectType;
import unnamed.OperationSignature;
import unnamed.PresentationWrapper;

public class RemoveStateFromObjectFlowStateCommand extends Command {
    /**
     * After the first lookup, this stays set, so repeated calls keep acting on the same object
     * flow state.
     */
    private OperationSignature objectFlowState;

    public void perform() {
        EntityStore doc = AppContext.application.getProject().doc;
        ObjectType currentType;
        try {
            if (objectFlowState == null) {
                DiagramEditor editor = AppContext.currentProject.getDiagramEditor();
                Object[] items = editor.getItems();
                // Returns without a message when nothing is selected or the first item is not an
                // object flow state presentation.
                if (items == null || items.length == 0) {
                    return;
                }
                if (!(items[0] instanceof PresentationWrapper)) {
                    return;
                }
                UPresentation pre = ((PresentationWrapper) items[0]).getPresentation();
                if (!(pre instanceof ObjectFlowStatePresentation)) {
                    return;
                }
                objectFlowState = (OperationSignature) ((ObjectFlowStatePresentation) pre).getModel();
            }
            // The type must be an ObjectType; another type fails this cast and reaches the outer
            // handler.
            currentType = (ObjectType) objectFlowState.getType();
            // An empty in-state list means there is nothing to remove, so no transaction is
            // opened.
            if (!currentType.getInStates().isEmpty()) {
                try {
                    doc.startTransaction();
                    // Only the first in-state (index 0) is removed on each run; if two are listed,
                    // one is left afterwards.
                    ActionState currentState = (ActionState) currentType.getInStates().get(0);
                    ClassifierInStateElement editor = new ClassifierInStateElement(doc, currentType);
                    editor.removeInState(currentState);
                    objectFlowState.ensureWellFormed();
                    doc.commitTransaction();
                } catch (UMLSemanticsException uml) {
                    // A semantic error is shown as a message, and a bad transaction goes to the
                    // exception handler; both roll back.
                    ErrorHandler.showMessage(ErrorHandler.errorKind, uml.getMessage());
                    doc.rollbackTransaction();
                } catch (BadTransactionException bte) {
                    ErrorHandler.handleException(bte);
                    doc.rollbackTransaction();
                } catch (RuntimeException re) {
                    doc.rollbackTransaction();
                    // A runtime error is rolled back here first, so the outer catch reports it
                    // with the document's transaction already closed.
                    throw re;
                }
            }
        } catch (Exception ex) {
            ErrorHandler.handleException(ex);
        }
    }
}
