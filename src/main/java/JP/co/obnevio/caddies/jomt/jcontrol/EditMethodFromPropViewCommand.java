/*
 * Base for commands that reorder an operation chosen in the property view. perform takes the first
 * selected operation from an operation list or a subsystem operation list tab and opens a
 * transaction on the current project's store. It passes the operation, with an editor for its
 * owning classifier, to applyToOperation, commits, and reselects the operation in the list it came
 * from.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;

import java.awt.Component;
import java.util.Iterator;

import unnamed.Command;
import unnamed.Classifier;
import unnamed.SubsystemOperationList;
import unnamed.ClassifierEditor;
import unnamed.Operation;
import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.OperationList;

/**
 * プロパティビューにて操作の順序を操作するコマンドの基底クラス.
 */
public abstract class EditMethodFromPropViewCommand extends Command {

    /**
     * 操作を実行する.
     * サブクラスで
     * {@link #applyToOperation(Operation, ClassifierEditor)}メソッドを
     * 実装する。
     */
    public void perform() {
        try {
            EntityStore store = AppContext.application.getCurrentProject().doc;
            Component c = AppContext.currentProject.getActiveWindow().getPropertyPanel().getTabbedPane().getSelectedComponent();
            // Only the two operation list tabs qualify, which also ensures that iter is assigned
            // below.
            if (!(c instanceof OperationList) && !(c instanceof SubsystemOperationList)) {
                return;
            }
            Iterator iter = null;
            OperationList methodList = null;
            SubsystemOperationList methodPanel = null;
            if (c instanceof OperationList) {
                methodList = (OperationList) c;
                iter = methodList.getSelectedOperations();
            }
            if (c instanceof SubsystemOperationList) {
                methodPanel = (SubsystemOperationList) c;
                iter = methodPanel.getSelectedOperations();
            }

            Operation op = null;
            // Only the first selected operation is moved; an empty selection does nothing.
            if (iter.hasNext()) {
                op = (Operation) iter.next();
                try {
                    store.startTransaction();
                    // The editor acts on the classifier that owns the operation.
                    Classifier ns = (Classifier) op.getNamespace();
                    applyToOperation(op, new ClassifierEditor(store, ns));
                    store.commitTransaction();
                    // Reselects the moved operation in whichever list supplied it.
                    if (methodList != null) {
                        methodList.selectOperation(op);
                        return;
                    }
                    if (methodPanel != null) {
                        methodPanel.selectOperation(op);
                        return;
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
     * 操作の順序操作を操作に対して適用する.
     */
    protected abstract void applyToOperation(Operation op, ClassifierEditor cp);

}
