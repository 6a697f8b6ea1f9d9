/*
 * Moves the name of the selected use cases inside or outside their oval. By default each selected
 * use case is toggled; when invert is set, each is forced to the withinOvalName value instead. All
 * use cases are changed in one document transaction, and any other selected presentation is
 * skipped.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;

public class SetUseCaseNameInOvalCommand extends Command {

    /**
     * Filled from the diagram editor when null; a preset array is used as given.
     */
    protected UPresentation[] presentations = null;
    protected boolean withinOvalName = true;
    protected boolean invert = false;

    public void perform() {
        EntityStore document = AppContext.application.getCurrentProject().doc;

        try {
            // 選択されたプレゼンテーションを取得
            if (presentations == null) {
                DiagramEditor d = AppContext.currentProject.getDiagramEditor();
                if (d != null) {
                    presentations = d.getPresentations();
                }
            }

            // 何も選択されていない
            if (presentations == null || presentations.length == 0) {
                return;
            }


            try {

                document.startTransaction();
                for (int i = 0; i < presentations.length; ++i) {
                    if (presentations[i] instanceof UseCasePresentation) {
                        UseCasePresentation uc =
                                (UseCasePresentation) presentations[i];
                        boolean b = uc.isWithinOvalName();

                        // Example: with invert set and withinOvalName true, a use case already
                        // showing its name inside is left alone and one showing it outside is
                        // changed; without invert both flip.
                        if (invert) {
                            if (b != withinOvalName) {
                                uc.setWithinOvalName(withinOvalName);
                            }
                        } else {
                            uc.setWithinOvalName(!b);
                        }
                    }
                }
                document.commitTransaction();

            } catch (BadTransactionException e) {
                // Transaction failures and runtime exceptions both roll back the whole loop.
                ErrorHandler.handle(e);
                document.rollbackTransaction();
            } catch (RuntimeException e) {
                ErrorHandler.handle(e);
                document.rollbackTransaction();
            }
        } catch (Exception e) {
            ErrorHandler.handle(e);
        }
    }
}
