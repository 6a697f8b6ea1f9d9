/*
 * Moves return messages by resizing each activation among the given presentations by the vertical
 * part of the move vector, all in one document transaction; when no presentations were set, it
 * uses those of the current diagram view.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;

public class MoveReturnMessageCommand extends MoveCommand {
    public void perform() {
        try {
            EntityStore doc = AppContext.application.getCurrentProject().doc;
            if (doc == null) return;

            if (this.presentations == null) {
                DiagramEditor v = AppContext.currentProject.getDiagramView();
                if (v != null) {
                    this.presentations = v.getPresentations();
                }
            }
            // With no presentations, an empty array or no vector, it ends before any transaction
            // starts.
            if (this.presentations == null) return;
            if (this.presentations.length == 0) return;
            if (this.moveVector == null) return;
            try {
                try {
                    doc.startTransaction();

                    for (int i = 0; i < this.presentations.length; i++) {
                        UPresentation pt = this.presentations[i];
                        if ((pt instanceof ActivationPresentation)) {
                            ActivationPresentation pre = (ActivationPresentation) pt;
                            // Only the y part of the vector is used, and presentations other than
                            // activations are skipped.
                            pre.resizeByMovingReturnMsg(this.moveVector.y);
                        }

                    }

                    doc.commitTransaction();
                } catch (BadTransactionException ex) {
                    ErrorHandler.report(ex);
                    doc.rollbackTransaction();
                }
            } catch (Throwable e) {
                throw e;
            }
        } catch (Exception ex) {
            ErrorHandler.report(ex);
        }
    }
}
