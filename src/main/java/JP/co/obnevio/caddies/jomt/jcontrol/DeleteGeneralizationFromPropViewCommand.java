/*
 * Deletes the generalizations selected in the active window's property panel when that panel shows
 * classifier or package generalizations. The selected-element iterator comes from whichever of the
 * two panel types is showing. Every element is deleted through a handler from ComponentRegistry,
 * all inside one transaction on the project's EntityStore, which is committed at the end or rolled
 * back on failure.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;

import java.awt.Component;
import java.util.Iterator;

import unnamed.PackageGeneralizationPropPanel;
import unnamed.ClassifierGeneralizationPropPanel;
import unnamed.ComponentRegistry;
import unnamed.Command;
import unnamed.AppContext;
import unnamed.Logger;
import unnamed.EntityStore;
import unnamed.Generalization;
import unnamed.ErrorHandler;

public class DeleteGeneralizationFromPropViewCommand extends Command {
    public void perform () {
        try{
            final EntityStore doc = AppContext.application.getProject().doc;
            final Component comp = AppContext.currentProject.getWindowManager ().getActiveWindow ().getPropertyPanel ().getSelectedComponent ();

            // Any other selected component, including null, makes the command do nothing.
            if(comp instanceof ClassifierGeneralizationPropPanel || comp instanceof PackageGeneralizationPropPanel){
                Iterator elementsToDelete = null;
                if(comp instanceof ClassifierGeneralizationPropPanel){
                    elementsToDelete = ((ClassifierGeneralizationPropPanel)comp).getSelectedElements();
                }else if(comp instanceof PackageGeneralizationPropPanel){
                    elementsToDelete = ((PackageGeneralizationPropPanel)comp).getSelectedElements();
                }
                try{
                    doc.startTransaction();
                    // The registry is given this document before any handler is created in the
                    // loop.
                    ComponentRegistry.setModel(doc);
                    for(;elementsToDelete.hasNext();){
                        // Every selected element is cast to Generalization, so the panels must
                        // yield only that type or the resulting ClassCastException triggers the
                        // rollback below.
                        final Generalization toDelete = (Generalization)elementsToDelete.next();
                        ComponentRegistry.createHandler(toDelete).delete();
                    }
                    doc.commitTransaction();
                }catch(final BadTransactionException ex){
                    Logger.debug("DeleteFromModelCommand#execute() : bad transaction");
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
