/*
 * Flips the name direction of association presentations between LEFT and RIGHT inside one document
 * transaction. The targets are the presentations already set on the command or, when none are set,
 * those of the active editor; presentations rejected by isAssociation are skipped.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;

public class SetAssociationNameDirectionReverseCommand extends
        Command {

    // 対象のプレゼンテーション
    protected UPresentation[] presentations = null;

    public void perform() {
        EntityStore doc =
                AppContext.application.getCurrentProject().doc;
        try {
            // Filled from the active editor only when no targets were set; the array is kept for
            // later calls.
            if (presentations == null) {
                DiagramEditor editor =
                        AppContext.currentProject.getActiveEditor();
                if (editor != null) {
                    presentations = editor.getPresentations();
                }
            }
            // 対象がない場合
            if (presentations == null || presentations.length == 0) {
                return;
            }

            try {
                // トランザクション開始
                doc.startTransaction();

                for (int i = 0; i < presentations.length; i++) {
                    // 矢印が反転する項目のフィルタ
                    if (isAssociation(presentations[i]) == false) {
                        // The filter is protected, so a subclass can narrow which presentations
                        // are flipped.
                        continue;
                    }

                    AssociationPresentation associationPresentation =
                            (AssociationPresentation) presentations[i];
                    // LEFT becomes RIGHT, and any other value becomes LEFT, so a RIGHT value is
                    // flipped back to LEFT.
                    if (associationPresentation.getNameDirectionReverse()
                            == AssociationPresentation.LEFT) {
                        associationPresentation.setNameDirectionReverse(
                                AssociationPresentation.RIGHT);
                    } else {
                        associationPresentation.setNameDirectionReverse(
                                AssociationPresentation.LEFT);
                    }
                }

                // トランザクション確定
                doc.commitTransaction();
            } catch (BadTransactionException exc) {
                ErrorHandler.handle(exc);
                doc.rollbackTransaction();
            } catch (RuntimeException exc) {
                ErrorHandler.handle(exc);
                doc.rollbackTransaction();
            }

        } catch (Exception exc) {
            ErrorHandler.handle(exc);
        }
    }

    //矢印が反転する項目のフィルター
    protected boolean isAssociation(UPresentation p) {
        if (p instanceof AssociationPresentation == false) {
            return false;
        }
        return true;
    }

}
