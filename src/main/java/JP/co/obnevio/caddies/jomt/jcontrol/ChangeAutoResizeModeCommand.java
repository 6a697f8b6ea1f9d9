/*
 * Walks the active editor's items in one store transaction, unwrapping each PresentationWrapper
 * and inverting getAutoResize on the LabelPresentation ones, so each label flips on its own.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.PresentationWrapper;

/**
 * Toggles the auto-resize mode of the selected labels.
 */
public class ChangeAutoResizeModeCommand
    extends Command {

    public void perform() {
        try {
            EntityStore store =
                AppContext.application.getProject().doc;
            // A null active editor makes this line throw, and the outer catch only reports it.
            Object[] targets =
                AppContext.currentProject.getActiveEditor().getItems();

            // With no items the command ends before any transaction is opened.
            if (targets == null || targets.length == 0) {
                return;
            }

            try {
                store.startTransaction();
                for (int i = 0; i < targets.length; ++i) {
                    // Each item is cast to PresentationWrapper; any other item type throws
                    // ClassCastException, which rolls back the flips made so far.
                    PresentationWrapper wrapper = (PresentationWrapper)
                                                  targets[i];
                    UPresentation presentation = wrapper.getPresentation();
                    if (presentation instanceof LabelPresentation) {
                        LabelPresentation labelPresentation =
                            (LabelPresentation) presentation;
                        labelPresentation.setAutoResize(
                            !labelPresentation.getAutoResize());
                    }
                }
                store.commitTransaction();
            } catch (BadTransactionException e) {
                ErrorHandler.handle(e);
                store.rollbackTransaction();
            } catch (RuntimeException e) {
                ErrorHandler.handle(e);
                store.rollbackTransaction();
            }
        } catch (Exception e) {
            ErrorHandler.handle(e);
        }
    }
}
