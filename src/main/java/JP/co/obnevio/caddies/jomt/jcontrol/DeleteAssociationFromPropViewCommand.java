/*
 * Deletes the associations selected in the active window's current tab, but only when that tab is
 * an AssociationTable. All deletions run inside one document transaction. The registry is given
 * the document, then a handler is created and deleted for each selected value, and the transaction
 * is committed. Any exception inside the loop is reported and the transaction is rolled back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import java.awt.Component;
import java.util.Iterator;

import unnamed.AppContext;
import unnamed.AssociationTable;
import unnamed.ComponentRegistry;
import unnamed.ConnectionOwner;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;

public class DeleteAssociationFromPropViewCommand extends Command {

    public void perform() {
        try {
            EntityStore doc = AppContext.application.getProjectManager().doc;
            Component c = AppContext.currentProject.getActiveWindow().
                    getContainer().getTabbedPane().getSelectedComponent();
            if (c instanceof  AssociationTable) {
                Iterator iter = ((AssociationTable)c).getSelectedValues();
                try {
                    doc.startTransaction();
                    // The registry needs the document before createHandler is called.
                    ComponentRegistry.setModel(doc);
                    while (iter.hasNext()) {
                        // Each selected value must be a ConnectionOwner. If one is not, the cast
                        // fails and the catch below rolls back the transaction.
                        ConnectionOwner model = (ConnectionOwner) iter.next();
                        ComponentRegistry.createHandler(model).delete();
                    }
                    doc.commitTransaction();
                } catch (Exception e) {
                    ErrorHandler.handle(e);
                    doc.rollbackTransaction();
                } finally {
                }
            }
        } catch (Exception e) {
            ErrorHandler.handle(e);
        } finally {
        }
    }
}
