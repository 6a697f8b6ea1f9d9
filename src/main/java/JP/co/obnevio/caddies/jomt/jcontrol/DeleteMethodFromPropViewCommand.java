/*
 * Deletes the operations selected in the active window's property panel when that panel is an
 * OperationList or a SubsystemOperationList. The panel's selection iterator feeds a loop that
 * casts each element to Operation and deletes it through a ComponentRegistry handler, all within
 * one EntityStore transaction. BadTransactionException and runtime failures are reported and the
 * transaction is rolled back. Other exceptions, such as one raised while resolving the active
 * window, go to the outer handler.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;

import java.awt.Component;
import java.util.Iterator;

import unnamed.Command;
import unnamed.SubsystemOperationList;
import unnamed.ComponentRegistry;
import unnamed.Operation;
import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.OperationList;

public class DeleteMethodFromPropViewCommand extends Command{
    public void perform () {
        try{
            final EntityStore doc = AppContext.application.getProject().doc;
            final Component comp = AppContext.currentProject.getWindowManager ().getActiveWindow ().getPropertyPanel ().getSelectedComponent ();

            // For any other component the command ends without opening a transaction.
            if(comp instanceof OperationList || comp instanceof SubsystemOperationList){
                Iterator elementsToDelete = null;
                if (comp instanceof OperationList) {
                    OperationList list = (OperationList) comp;
                    elementsToDelete = list.getSelectedElements ();
                }
                // This is not an else-if, so if a component matched both types, the SubsystemOperationList
                // selection would replace the list selection.
                if (comp instanceof SubsystemOperationList) {
                    SubsystemOperationList panel = (SubsystemOperationList) comp;
                    elementsToDelete = panel.getSelectedElements ();
                }
                try{
                    doc.startTransaction();
                    // Handlers created in the loop come from the registry only after it has been
                    // given this document.
                    ComponentRegistry.setModel(doc);
                    while(elementsToDelete.hasNext()){
                        final Operation toDelete = (Operation)elementsToDelete.next();
                        ComponentRegistry.createHandler(toDelete).delete();
                    }
                    doc.commitTransaction();
                }catch(final BadTransactionException ex){
                    ErrorHandler.handle(ex);
                    doc.rollbackTransaction();
                }catch(final RuntimeException ex){
                    ErrorHandler.handle(ex);
                    doc.rollbackTransaction();
                }
            }
        }catch (final Exception ex){
            ErrorHandler.handle (ex);
        }
    }
}
