/*
 * Shows, hides or toggles the qualifier type on the association ends behind the selected diagram
 * items. perform does not use the inherited hook methods, whose getter here always returns false
 * and whose setter does nothing. Instead it reads and writes the flag on the association
 * presentation that owns each qualifier box, keyed by the association end. All items are changed
 * in one document transaction.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.QualifierBoxPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.AppContext;
import unnamed.AssociationEnd;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.PresentationWrapper;

/**
 *
 * クオリファイアの可視不可視を設定するコマンド
 */
public class SetQualifierVisibleCommand extends SetVisibleCommand {


    /**
     * Only qualifier box presentations count as applicable to the base command.
     */
    protected boolean isApplicable(UPresentation presentation) {
        if (presentation instanceof QualifierBoxPresentation) {
            return true;
        }
        return false;
    }

    protected boolean getVisibility(UPresentation pres) {
        return false;
    }

    protected void setVisibility(UPresentation pres, boolean visiblity) {

    }

    public void perform() {
		EntityStore document = AppContext.application.getCurrentProject().doc;
		try {
			// 選択されたオブジェクトを取得
			Object[] objects = null;
			// Items come from the diagram editor and are later cast to wrappers pairing a
			// presentation with its model.
			if (targets == null) {
				DiagramEditor d = AppContext.currentProject.getDiagramEditor();
				if (d != null) {
					objects = d.getItems();
				}
			}
			// 何も選択されていない
			if (objects == null || objects.length == 0) {
				return;
			}

			try {

                document.startTransaction();
                for (int i = 0; i < objects.length; ++i) {
                    boolean b = getQualifierTypeVisibility(objects[i]);

                    // With an explicit visibility requested, only differing ends are written;
                    // otherwise each end is flipped, so a shown qualifier is hidden and a hidden
                    // one shown.
                    if (visibleChanged) {
                        if (b != visible) {
                            setQualifierTypeVisibility(objects[i], visible);
                        }
                    }
                    else {
                        setQualifierTypeVisibility(objects[i], !b);
                    }
                }
                document.commitTransaction();

			} catch (Exception e) {
					// Any exception, not only transaction failures, rolls back every change made
					// in the loop.
					ErrorHandler.handle(e);
					document.rollbackTransaction();
				}
		} catch (Exception e) {
			ErrorHandler.handle(e);
		}
    }


    /**
     * Each object must be a wrapper whose presentation is a qualifier box whose composite parent
     * is an association; any other object throws and the transaction is rolled back.
     */
    private boolean getQualifierTypeVisibility(Object inst) {
        return ((AssociationPresentation) ((QualifierBoxPresentation) ((PresentationWrapper) inst).getPresentation()).getCompositeParent()).getQualifierTypeVisibility((AssociationEnd) ((PresentationWrapper) inst).getModel());
    }


    /**
     * Writes through the same cast chain as the getter, with the flag passed before the
     * association end.
     */
    protected void setQualifierTypeVisibility(Object inst, boolean visible) {
        ((AssociationPresentation) ((QualifierBoxPresentation) ((PresentationWrapper) inst).getPresentation()).getCompositeParent()).setQualifierTypeVisibility(visible, (AssociationEnd) ((PresentationWrapper) inst).getModel());
    }


}
