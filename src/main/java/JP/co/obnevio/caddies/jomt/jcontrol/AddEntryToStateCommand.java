/*
 * Adds an entry action to a state taken from the field or, if that is unset, from the first
 * selected diagram item. It does nothing when the state already has an entry action. The new
 * action is created in the state's namespace, named "action", attached and validated within one
 * store transaction. Any failure there rolls the transaction back, and semantic errors are also
 * shown to the user.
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

public class AddEntryToStateCommand extends Command {
  /**
   * Cached after the first lookup, so a reused instance keeps acting on the same state even if the
   * selection changes.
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
        // Any selection that is not a wrapped StatePresentation ends perform quietly, before a
        // transaction is opened.
        state = (ActionState)((StatePresentation)ups).getModel();
      }
      if (state.getEntry() != null)
        return;
      try {
        doc.startTransaction();
        ActionHelper ah = new ActionHelper(doc);
        Action a = ah.createAction(state.getNamespace());
        ah.setName("action");
        StateEditor ite = new StateEditor(doc,state);
        ite.setEntry(a);
        // Both elements are validated before commit, so a UMLSemanticsException raised here rolls
        // back the whole change instead of leaving an unlinked action.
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
