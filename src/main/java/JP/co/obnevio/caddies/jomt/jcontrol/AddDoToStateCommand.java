/*
 * Adds a do activity to a state: the state comes from the field or, if that is unset, from the
 * first selected diagram item. A state that already has a do activity is left alone. Otherwise a
 * new action is created, named, linked and validated inside one store transaction. Semantic errors
 * are shown to the user and other failures are reported, and both roll the transaction back.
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

public class AddDoToStateCommand extends Command {
  /**
   * Once this is resolved from the selection it stays set, so later perform calls on the same
   * instance reuse it without reading the selection again.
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
        // Only the first selected item is used. A model that is not an ActionState throws
        // ClassCastException, which the outer catch reports.
        state = (ActionState)((StatePresentation)ups).getModel();
      }
      if (state.getDoActivity() != null)
        return;
      try {
        doc.startTransaction();
        ActionHelper ah = new ActionHelper(doc);
        // The action is created in the state's own namespace, and the helper is named before
        // StateEditor links the action to the state.
        Action a = ah.createAction(state.getNamespace());
        ah.setName("action");
        StateEditor ite = new StateEditor(doc,state);
        ite.setDoActivity(a);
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
