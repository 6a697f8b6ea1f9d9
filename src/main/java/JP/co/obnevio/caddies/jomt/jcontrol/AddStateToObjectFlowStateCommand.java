/*
 * Gives an object flow state's type its first in-state. The target comes from the field or else
 * from the first selected diagram item. If the type already has in-states the command stops.
 * Otherwise a state named "state" is created, linked to the type in both directions and validated
 * within one store transaction. Errors roll back, and semantic ones are shown to the user.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.ActionState;
import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.StateEditor;
import unnamed.ObjectType;
import unnamed.OperationSignature;
import unnamed.PresentationWrapper;

public class AddStateToObjectFlowStateCommand
  extends Command {
  /**
   * Holds the object flow state once it is resolved; the selection is read only while this is
   * null.
   */
  private OperationSignature objectFlowState;
  public void perform() {
    EntityStore doc = AppContext.application.getCurrentProject().doc;
    try {
      if (objectFlowState == null) {
        Object[] items = AppContext.currentProject.getDiagramView().getItems();
        if (items == null || items.length == 0)
          return;
        if (!(items[0] instanceof PresentationWrapper))
          return;
        UPresentation ups = ((PresentationWrapper)items[0]).getPresentation();
        if (!(ups instanceof ObjectFlowStatePresentation))
          return;
        objectFlowState =
          (OperationSignature)((ObjectFlowStatePresentation)ups).getModel();
      }
      // The type is cast to ObjectType, and once it has any in-state the command returns, so it
      // only creates the first one.
      ObjectType type = (ObjectType)objectFlowState.getType();
      if (!type.getInStates().isEmpty())
        return;
      try {
        doc.startTransaction();
        StateEditor ite = new StateEditor(doc);
        ActionState s = ite.createNamedState("state");
        // Each entity is passed to notifyEntityModified just before it is changed. The link is
        // written on both sides, from the state to the type and from the type to the state.
        EntityStore.notifyEntityModified(s);
        s.addInStateInv(type);
        EntityStore.notifyEntityModified(type);
        type.addInState(s);
        // The editor is named with the new state's own current name string.
        ite.setName(s.getName().getName());
        s.ensureWellFormed();
        doc.commitTransaction();
      } catch (UMLSemanticsException ex) {
        ErrorHandler.showError(ErrorHandler.errorKind, ex.getMessage());
        doc.rollbackTransaction();
      } catch (BadTransactionException ex) {
        ErrorHandler.reportException(ex);
        doc.rollbackTransaction();
      } catch (RuntimeException ex) {
        ErrorHandler.reportException(ex);
        doc.rollbackTransaction();
      }
    } catch (Exception ex) {
      ErrorHandler.reportException(ex);
    }
  }

}
