/*
 * Deletes the dependencies selected in the active window's current tab when that tab is a
 * DependencyPanel or a DependencyTablePane. The two types expose their selection through
 * differently named methods. All deletions share one document transaction. A bad transaction is
 * logged and reported before the rollback, and a runtime failure is reported and rolled back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;

import java.awt.Component;
import java.util.Iterator;

import unnamed.AppContext;
import unnamed.ComponentRegistry;
import unnamed.DependencyPanel;
import unnamed.DependencyTablePane;
import unnamed.Dependency;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.Logger;

public class DeleteDependencyFromPropViewCommand extends Command {

    public void perform() {
        try {
            EntityStore doc = AppContext.application.getProjectManager().doc;
            Component c = AppContext.currentProject.getActiveWindow().
                    getContainer().getTabbedPane().getSelectedComponent();
            if (c instanceof DependencyPanel || c instanceof DependencyTablePane) {
                Iterator iter = null;
                // The outer type check ensures that one of these two branches assigns iter.
                if (c instanceof DependencyPanel) {
                    iter = ((DependencyPanel)c).getSelectedValues();
                } else if (c instanceof DependencyTablePane) {
                    iter = ((DependencyTablePane)c).getSelectedItems();
                }
                try {
                    doc.startTransaction();
                    // The registry must have the document before each createHandler call.
                    ComponentRegistry.setModel(doc);
                    while (iter.hasNext()) {
                        // A selected value that is not a Dependency fails the cast, and the
                        // RuntimeException handler then rolls back the transaction.
                        Dependency model = (Dependency) iter.next();
                        ComponentRegistry.createHandler(model).delete();
                    }
                    doc.commitTransaction();
                } catch (BadTransactionException e) {
                    Logger.debug("DeleteDependencyFromPropViewCommand#execute() : bad transaction");
                    ErrorHandler.handle(e);
                    doc.rollbackTransaction();
                } catch (RuntimeException e) {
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
