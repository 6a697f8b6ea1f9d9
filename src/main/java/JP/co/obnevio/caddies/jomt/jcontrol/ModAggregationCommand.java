/*
 * Sets the aggregation kind of one association end as a single undoable model transaction. The
 * caller fills the three public fields first; perform then looks up the end by connectionIndex
 * among the association's connections, applies aggregationKind through AssociationEndEditor, and
 * commits. Errors are reported and the transaction is rolled back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

import unnamed.AssociationEnd;
import unnamed.Command;
import unnamed.AssociationEndEditor;
import unnamed.AppContext;
import unnamed.Logger;
import unnamed.EntityStore;
import unnamed.ConnectionOwner;
import unnamed.ErrorHandler;

/**
 * 集約属性を更新するコマンドです。
 * 
 */
@SuppressWarnings("serial")
public class ModAggregationCommand extends Command {

    /**
     * 編集されたデータを保存します。
     * 
     * <p>
     * 本メソッドはAssociationEndEditorクラスを使用し保存します。
     * </p>
     */
    public void perform() {
        try {
            EntityStore model = AppContext.application.getProject().doc;
            // Missing input, including the default index of -1, makes perform return quietly
            // without opening a transaction.
            if (model == null
                || association == null
                || connectionIndex < 0
                || aggregationKind == null) {
                return;
            }

            AssociationEnd end =
                (AssociationEnd) association.getConnections().get(
                    connectionIndex);
            try {
                model.startTransaction();
                AssociationEndEditor editor =
                    new AssociationEndEditor(model, end);
                editor.setAggregation(aggregationKind);
                model.commitTransaction();
            } catch (BadTransactionException ex) {
                Logger.debug("ModAggregationCommand#execute() : bad transaction");
                ErrorHandler.report(ex);
                model.rollbackTransaction();
            } catch (RuntimeException ex) {
                ErrorHandler.report(ex);
                model.rollbackTransaction();
            } finally {
            }
        } catch (Exception e) {
            ErrorHandler.report(e);
        }
    }

    /**
     * Must be set before perform; the end is taken from its connections at connectionIndex.
     */
    public ConnectionOwner association = null;

    public int connectionIndex = -1;

    public UAggregationKind aggregationKind = null;
}
