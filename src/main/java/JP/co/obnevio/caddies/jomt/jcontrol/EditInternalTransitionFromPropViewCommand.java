/*
 * Base for commands that reorder an internal transition chosen in the property view. perform takes
 * the first selected transition from either an internal transition panel or an internal transition
 * list and opens a transaction on the current project's store. It passes the transition, with an
 * editor for its owning state, to applyToInternalTransition and then commits. Only the list form
 * has its selection restored afterwards.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;

import java.awt.Component;
import java.util.Iterator;

import unnamed.Command;
import unnamed.InternalTransitionPanel;
import unnamed.StateEditor;
import unnamed.ActionState;
import unnamed.InternalTransitionList;
import unnamed.AppContext;
import unnamed.Transition;
import unnamed.EntityStore;
import unnamed.ErrorHandler;

/**
 * プロパティビューにて内部遷移の順序を操作するコマンドの基底クラス.
 */
public abstract class EditInternalTransitionFromPropViewCommand extends Command {

    /**
     * 操作を実行する.
     *
     * @see #applyToInternalTransition(Transition, StateEditor)
     */
    public void perform() {
        try {
            EntityStore store = AppContext.application.getCurrentProject().doc;
            Component c = AppContext.currentProject.getPropertyView().getPropertyPanel().getTabbedPane().getSelectedComponent();
            Iterator iter = null;
            InternalTransitionList itl = null;
            // Two kinds of tab are accepted, and only the list is kept so its selection can be
            // restored after the move. Any other tab ends the command.
            if (c instanceof InternalTransitionPanel) {
                iter = ((InternalTransitionPanel) c).getSelectedTransitions();
            } else if (c instanceof InternalTransitionList) {
                itl = (InternalTransitionList) c;
                iter = itl.getSelectedTransitions();
            } else {
                return;
            }
            Transition trans = null;
            // Only the first selected transition is moved; an empty selection does nothing.
            if (iter.hasNext()) {
                trans = (Transition) iter.next();
                try {
                    store.startTransaction();
                    // The editor is built on the state that owns the transition as an internal
                    // one.
                    ActionState as = trans.getInternalTransitionInv();
                    applyToInternalTransition(trans, new StateEditor(store, as));
                    store.commitTransaction();
                    if (itl != null) {
                        itl.selectTransition(trans);
                    }
                } catch (BadTransactionException bte) {
                    ErrorHandler.handleException(bte);
                    store.rollbackTransaction();
                } catch (RuntimeException bte) {
                    ErrorHandler.handleException(bte);
                    store.rollbackTransaction();
                }
            }
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
    }

    /**
     * 内部遷移の順序操作を内部遷移に対して適用する.
     */
    protected abstract void applyToInternalTransition(Transition trans, StateEditor te);

}
