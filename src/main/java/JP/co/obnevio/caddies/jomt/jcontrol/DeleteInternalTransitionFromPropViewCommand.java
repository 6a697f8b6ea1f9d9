/*
 * Deletes the internal transitions selected in the active window's property panel, taking the
 * selection from either an InternalTransitionPanel or an InternalTransitionList. All deletions run
 * in one EntityStore transaction, each through a handler that ComponentRegistry creates for the
 * transition. A BadTransactionException or runtime failure is reported and rolled back instead of
 * committed.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;

import java.awt.Component;
import java.util.Iterator;

import unnamed.Command;
import unnamed.InternalTransitionPanel;
import unnamed.ComponentRegistry;
import unnamed.InternalTransitionList;
import unnamed.AppContext;
import unnamed.Transition;
import unnamed.EntityStore;
import unnamed.ErrorHandler;

public class DeleteInternalTransitionFromPropViewCommand extends Command {
    public void perform () {
        try{
            final EntityStore doc = AppContext.application.getProject().doc;
            final Component comp = AppContext.currentProject.getWindowManager ().getActiveWindow ().getPropertyPanel ().getSelectedComponent ();

            Iterator elementsToDelete = null;
            if(comp instanceof InternalTransitionPanel){
                InternalTransitionPanel panel = (InternalTransitionPanel)comp;
                elementsToDelete = panel.getSelectedTransitions();
            }else if(comp instanceof InternalTransitionList){
                InternalTransitionList list = (InternalTransitionList)comp;
                elementsToDelete = list.getSelectedTransitions();
            }else{
                // Any other component, null included, ends the command before a transaction is
                // started.
                return;
            }
            try{
                doc.startTransaction();
                // The document must be registered before handlers are created in the loop below.
                ComponentRegistry.setModel(doc);
                while(elementsToDelete.hasNext()){
                    final Transition toDelete = (Transition)elementsToDelete.next();
                    ComponentRegistry.createHandler(toDelete).delete();
                }
                doc.commitTransaction();
            }catch(final BadTransactionException ex){
                // A failure in any deletion or in the commit skips the remaining elements and
                // rolls back the whole transaction.
                ErrorHandler.handle(ex);
                doc.rollbackTransaction();
            }catch(final RuntimeException ex){
                ErrorHandler.handle(ex);
                doc.rollbackTransaction();
            }
        }catch (final Exception ex){
            ErrorHandler.handle (ex);
        }
    }
}
