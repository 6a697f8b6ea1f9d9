/*
 * Adds an exit action to a state, resolved from the field or else from the first selected diagram
 * item. The command returns without change when an exit action is already set. Inside one store
 * transaction it creates an action in the state's namespace, names it "action", links it as the
 * exit and validates both elements before commit. Errors roll back, and semantic ones are shown as
 * an error message.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.StatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.ActionHelper;
import unnamed.ActionState;
import unnamed.Action;
import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.StateEditor;
import unnamed.PresentationWrapper;

public class AddExitToStateCommand extends Command {
  /**
   * Set on the first call from the selection and kept afterwards, so the selection is read only
   * while this is null.
   */
  private ActionState state;
  public void perform() {
    EntityStore doc = AppContext.application.getCurrentProject().doc;
    try {
      if (state == null) {
        Object[] items = AppContext.currentProject.getDiagramView().getItems();
        if (items == null || items.length == 0)
          return;
        if (!(items[0] instanceof PresentationWrapper))
          return;
        UPresentation ups = ((PresentationWrapper)items[0]).getPresentation();
        if (!(ups instanceof StatePresentation))
          return;
        state = (ActionState)((StatePresentation)ups).getModel();
      }
      // This check runs before any transaction starts, so an existing exit action costs nothing to
      // detect.
      if (state.getExit() != null)
        return;
      try {
        doc.startTransaction();
        ActionHelper ah = new ActionHelper(doc);
        Action a = ah.createAction(state.getNamespace());
        ah.setName("action");
        StateEditor ite = new StateEditor(doc,state);
        ite.setExit(a);
        // Validation comes after the link is made, so the state is checked with its new exit in
        // place; a failure reaches the rollback below.
        state.ensureWellFormed();
        a.ensureWellFormed();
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
