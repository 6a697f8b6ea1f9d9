/*
 * Changes the visibility of one attribute inside a model transaction. The caller sets attribute
 * and visibilityKind first; perform applies the kind through AttributeReader and commits, and any
 * failure is reported and the transaction rolled back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import unnamed.Command;
import unnamed.Attribute;
import unnamed.AttributeReader;
import unnamed.AppContext;
import unnamed.Logger;
import unnamed.EntityStore;
import unnamed.ErrorHandler;

/**
 * 属性の可視属性を更新するコマンドです。
 * 
 */
@SuppressWarnings("serial")
public class ModAttributeVisibilityCommand extends Command {

    /**
     * 編集されたデータを保存します。
     * 
     * <p>
     * 本メソッドはAttributeReaderクラスを使用し保存します。
     * </p>
     */
    public void perform() {
        try {
            EntityStore model = AppContext.application.getProject().doc;
            // With either field unset, or with no open document, nothing is changed and no
            // transaction starts.
            if (model == null || attribute == null || visibilityKind == null) {
                return;
            }
            try {
                model.startTransaction();
                AttributeReader editor =
                    new AttributeReader(model, attribute);
                editor.setVisibility(visibilityKind);
                model.commitTransaction();
            } catch (BadTransactionException ex) {
                Logger.debug("ModAttributeVisibilityCommand#execute() : bad transaction");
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

    public Attribute attribute = null;

    public UVisibilityKind visibilityKind = null;
}
