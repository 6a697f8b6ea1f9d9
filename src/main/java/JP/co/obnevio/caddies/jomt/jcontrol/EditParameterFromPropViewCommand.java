/*
 * Base for commands that reorder a parameter chosen in the property view. perform takes the first
 * selected parameter from the parameter list tab and opens a transaction on the current project's
 * store. It passes the parameter, with a view of its owning operation, to applyToParameter, then
 * commits and reselects the parameter. Any other tab ends the command before a transaction starts.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;

import java.awt.Component;
import java.util.Iterator;

import unnamed.Command;
import unnamed.Parameter2;
import unnamed.OperationView;
import unnamed.Operation;
import unnamed.ParameterList;
import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;

/**
 * プロパティビューにてパラメータの順序を操作するコマンドの基底クラス.
 */
public abstract class EditParameterFromPropViewCommand extends Command {

    /**
     * 操作を実行する.
     * サブクラスで
     * {@link #applyToParameter(Parameter2, OperationView)}メソッドを
     * 実装する。
     */
    public void perform() {
        try {
            EntityStore store = AppContext.application.getCurrentProject().doc;
            Component c = AppContext.currentProject.getActiveWindow().getPropertyPanel().getTabbedPane().getSelectedComponent();
            if (!(c instanceof ParameterList)) {
                return;
            }
            ParameterList paramList = (ParameterList) c;
            Parameter2 param = null;
            Iterator iter = paramList.getSelectedParameters();
            // Only the first selected parameter is moved; an empty selection does nothing.
            if (iter.hasNext()) {
                param = (Parameter2) iter.next();
                try {
                    store.startTransaction();
                    // The parameter's behavioral feature is cast to Operation, and the editing
                    // view is built on it.
                    Operation op = (Operation) param.getBehavioralFeature();
                    applyToParameter(param, new OperationView(store, op));
                    store.commitTransaction();
                    if (paramList != null) {
                        paramList.selectParameter(param);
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
     * パラメータの順序操作をパラメータに対して適用する.
     */
    protected abstract void applyToParameter(Parameter2 param, OperationView oe);

}
