/*
 * Deletes the parameters selected in an active ParameterList of the property panel. Each one is
 * removed through a ComponentRegistry handler inside one EntityStore transaction, which commits
 * when every deletion succeeds and is rolled back after a reported BadTransactionException or
 * runtime failure.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;

import java.awt.Component;
import java.util.Iterator;

import unnamed.Command;
import unnamed.Parameter2;
import unnamed.ComponentRegistry;
import unnamed.ParameterList;
import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;

public class DeleteParameterFromPropViewCommand extends Command{
    public void perform () {
        try{
            final EntityStore doc = AppContext.application.getProject().doc;
            final Component comp = AppContext.currentProject.getWindowManager ().getActiveWindow ().getPropertyPanel ().getSelectedComponent ();

            // Only a ParameterList selection is handled; any other component leaves the model
            // untouched.
            if(comp instanceof ParameterList){
                ParameterList list = (ParameterList)comp;
                Iterator elementsToDelete = list.getSelectedElements ();
                try{
                    doc.startTransaction();
                    ComponentRegistry.setModel(doc);
                    while(elementsToDelete.hasNext()){
                        // Each element must be a Parameter2; a ClassCastException here is caught
                        // below and rolls the transaction back.
                        final Parameter2 toDelete = (Parameter2)elementsToDelete.next();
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
