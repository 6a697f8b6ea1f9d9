/*
 * Deletes the extension points selected in an ExtensionPointPropPanel. Unlike the other delete
 * commands here, it takes the panel from the property view's tabbed pane rather than from the
 * active window's. All deletions run in one document transaction. A bad transaction is logged,
 * reported and rolled back. A runtime failure is reported and rolled back. Other exceptions go
 * only to the outer handler.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;

import java.awt.Component;
import java.util.Iterator;

import unnamed.AppContext;
import unnamed.ComponentRegistry;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.ExtensionPoint;
import unnamed.ExtensionPointPropPanel;
import unnamed.Command;
import unnamed.Logger;

public class DeleteExtensionPointFromPropViewCommand extends Command {
    
    public void perform() {
        try {
            EntityStore doc = AppContext.application.getProjectManager().doc;
            // If the property view's selected tab is of any other type, the command does nothing.
            Component c = AppContext.currentProject.getPropertyView().
                getContainer().getTabbedPane().getSelectedComponent();
            if (c instanceof ExtensionPointPropPanel) {
                Iterator iter = ((ExtensionPointPropPanel)c).getSelectedItems();
                try {
                    doc.startTransaction();
                    // The registry is given the document before any handler is created. Each
                    // selected item must be an ExtensionPoint.
                    ComponentRegistry.setModel(doc);
                    while (iter.hasNext()) {
                        ExtensionPoint model = (ExtensionPoint) iter.next();
                        ComponentRegistry.createHandler(model).delete();
                    }
                    doc.commitTransaction();
                } catch (BadTransactionException e) {
                    Logger.debug("DeleteExtensionPointFromPropViewCommand#execute() : bad transaction");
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
