/*
 * Adds an internal transition to a state, taken from the field or else from the first selected
 * diagram item. No check for existing transitions is made, so each call adds another one. The
 * transition is created, labelled "event [guard] / action", validated together with the state and
 * committed in one store transaction. Any error rolls back, and semantic errors are also
 * displayed.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.StatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.ActionState;
import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.PresentationWrapper;
import unnamed.Transition;
import unnamed.TransitionEditor;

public class AddInternalTransitionToStateCommand
  extends Command {
  /**
   * Filled from the selection only while null and then reused by later calls on the same instance.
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
      try {
        doc.startTransaction();
        TransitionEditor te = new TransitionEditor(doc);
        Transition t = te.createInternalTransition(state);
        // The placeholder label follows UML's event [guard] / action form for transitions.
        te.setName("event [guard] / action");
        state.ensureWellFormed();
        t.ensureWellFormed();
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
