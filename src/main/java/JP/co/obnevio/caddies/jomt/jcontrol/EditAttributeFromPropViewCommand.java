/*
 * Base for commands that reorder an attribute chosen in the property view. perform reads the first
 * selected attribute from the attribute table tab and opens a transaction on the current project's
 * store. It passes the attribute to applyToNamespace when it belongs to a classifier, or to
 * applyToAssociationEnd when it hangs off an association end, then commits and reselects it in the
 * table. attrList is set by getSelectedAttribute and read afterwards by removeFromList, so the two
 * must run in that order.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;

import java.awt.Component;
import java.util.Iterator;

import unnamed.AssociationEnd;
import unnamed.Command;
import unnamed.Classifier;
import unnamed.AssociationEndEditor;
import unnamed.ClassifierEditor;
import unnamed.AttributeTable;
import unnamed.Attribute;
import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;

/**
 * プロパティビューにて属性の順序を操作するコマンドの基底クラス.
 */
public abstract class EditAttributeFromPropViewCommand extends Command {

    /** プロパティビューの属性リスト */
    protected AttributeTable attrList;

    /**
     * 操作を実行する.<br>
     * サブクラスで下記のメソッドを実装する。
     * @see #applyToNamespace(Attribute, ClassifierEditor)
     * @see #applyToAssociationEnd(Attribute, AssociationEndEditor)
     */
    public void perform() {
        try {
            EntityStore store = AppContext.application.getCurrentProject().doc;
            Attribute attr = getSelectedAttribute();
            // If there is no attribute table tab or nothing is selected, the command ends before
            // any transaction starts.
            if (attr == null) {
                return;
            }
            try {
                store.startTransaction();
                // The namespace is checked first. An attribute with neither a namespace nor an
                // association end still commits a transaction that changes nothing.
                if (attr.getNamespace() != null) {
                    Classifier ns = (Classifier) attr.getNamespace();
                    applyToNamespace(attr,
                            new ClassifierEditor(store, ns));
                } else if (attr.getAssociationEnd() != null) {
                    AssociationEnd ae = attr.getAssociationEnd();
                    applyToAssociationEnd(attr,
                            new AssociationEndEditor(store, ae));
                }
                store.commitTransaction();
                removeFromList(attr);
            } catch (BadTransactionException bte) {
                ErrorHandler.handleException(bte);
                store.rollbackTransaction();
            } catch (RuntimeException bte) {
                ErrorHandler.handleException(bte);
                store.rollbackTransaction();
            }
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
    }

    /**
     * 属性の順序操作をNamespaceに対して適用する.
     */
    protected abstract void applyToNamespace(Attribute attr, ClassifierEditor cp);

    /**
     * 属性の順序操作をAssociationEndに対して適用する.
     */
    protected abstract void applyToAssociationEnd(Attribute attr, AssociationEndEditor ae);

    /**
     * プロパティビューにて選択中の、属性リストを取得し、その最初の要素を取り出す.
     */
    protected Attribute getSelectedAttribute() {
        Component c = AppContext.currentProject.getActiveWindow().getPropertyPanel().getTabbedPane().getSelectedComponent();
        if (c instanceof AttributeTable) {
            attrList = (AttributeTable) c;
            Iterator iter = attrList.getSelectedValues();
            // Only the first selected attribute is used, however many are selected.
            if (iter.hasNext()) {
                Attribute attr = (Attribute) iter.next();
                return attr;
            }
        }
        return null;
    }

    /**
     * 属性リストに変更された属性を戻す.
     *
     * @param attr 変更された属性
     */
    protected void removeFromList(Attribute attr) {
        // Reselects the moved attribute so that the table selection follows it; this is skipped
        // when no table has been found.
        if (attrList != null) {
            attrList.selectAttribute(attr);
        }
    }

}
