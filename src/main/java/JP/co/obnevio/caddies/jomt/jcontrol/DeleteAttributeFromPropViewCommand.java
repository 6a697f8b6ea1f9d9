/*
 * Deletes the attributes or qualifiers selected in the active window's current tab.
 * getSelectedAttributes chooses the iterator by the tab's type, and a null result means nothing
 * happens. All deletions share one document transaction. BadTransactionException and runtime
 * failures are reported and rolled back. Any other exception reaches the outer handler without a
 * rollback.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;

import java.awt.Component;
import java.util.Iterator;

import unnamed.AppContext;
import unnamed.Attribute;
import unnamed.QualifierTable;
import unnamed.AttributeTable;
import unnamed.ComponentRegistry;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;

public class DeleteAttributeFromPropViewCommand extends Command {

    public void perform() {
        try {
            EntityStore doc = AppContext.application.getProjectManager().doc;
            Iterator iter = getSelectedAttributes();
            if (iter != null) {
                try {
                    doc.startTransaction();
                    // The document is set on the registry before the loop creates any handlers.
                    ComponentRegistry.setModel(doc);
                    while (iter.hasNext()) {
                        // Values from a QualifierTable are cast to Attribute as well. A value of
                        // any other type fails the cast and causes a rollback.
                        Attribute attr = (Attribute) iter.next();
                        ComponentRegistry.createHandler(attr).delete();
                    }
                    doc.commitTransaction();
                } catch (BadTransactionException e) {
                    ErrorHandler.handle(e);
                    doc.rollbackTransaction();
                } catch (RuntimeException e) {
                    ErrorHandler.handle(e);
                    doc.rollbackTransaction();
                }
            }
        } catch (Exception e) {
            ErrorHandler.handle(e);
        } finally {
        }
    }

    /**
     * Returns null for any tab other than AttributeTable or QualifierTable.
     */
    protected Iterator getSelectedAttributes() {
        // The active window's selected tab is read at call time, so the result follows whichever
        // tab is showing.
        Component c = AppContext.currentProject.getActiveWindow().getContainer()
                .getTabbedPane().getSelectedComponent();
        if (c instanceof AttributeTable) {
            return ((AttributeTable) c).getSelectedValues();
        } else if (c instanceof QualifierTable) {
            return ((QualifierTable) c).getSelectedValues();
        } else {
            return null;
        }
    }
}
