/*
 * Renames one model element inside a document transaction, using the handler that
 * ComponentRegistry creates for that element. Callers fill the public target and newName fields
 * before calling perform. If the document, target or name is null, perform returns without
 * starting a transaction. A BadTransactionException or RuntimeException is reported and then
 * rolled back, and the outer handler reports anything else that is thrown.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;

import unnamed.AppContext;
import unnamed.ComponentRegistry;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.ModelElement2;

/**
 * The command to edit a model element's name.
 */
public class ModNameCommand extends Command {

    ////////////////////////////////////////////////////
    // member
    ////////////////////////////////////////////////////

    /**
     * The target model element.
     */
    public ModelElement2 target = null;

    /**
     * The new name.
     */
    public String newName = null;

    ////////////////////////////////////////////////////
    // operation
    ////////////////////////////////////////////////////

    /**
     * Execute this command.
     */
    public void perform() {
        try {
            EntityStore document =
                    AppContext.application.getActiveProject().doc;
            // The registry receives the document before the null checks, so this call happens even
            // when the command returns early.
            ComponentRegistry.setModel( document );
            if ( document == null || target == null || newName == null ) {
                return;
            }
            try {
                document.startTransaction();
                // The rename goes through the handler rather than the element, between start and
                // commit, so a failure inside it is undone by the rollback below.
                ComponentRegistry.createHandler( target ).setName( newName );
                document.commitTransaction();
            } catch ( BadTransactionException e ) {
                ErrorHandler.handleException( e );
                document.rollbackTransaction();
            } catch ( RuntimeException e ) {
                ErrorHandler.handleException( e );
                document.rollbackTransaction();
            } finally {
            }
        } catch ( Exception e ) {
            ErrorHandler.handleException( e );
        }
    }

}
