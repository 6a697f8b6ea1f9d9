/*
 * Changes the visibility of one operation inside a document transaction. Callers set the public
 * operation and visibility fields before calling perform. A null document, operation or visibility
 * makes perform return without starting a transaction. The change goes through an OperationView
 * bound to the active document, and a BadTransactionException or RuntimeException is reported and
 * then rolled back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.Logger;
import unnamed.Operation;
import unnamed.OperationView;

/**
 * Operation comand to change the visiblity.
 */
public class ModOperationVisibilityCommand extends Command {

    /**
     * the operation whose visibility will be changed.
     */
    public Operation operation = null;

    /**
     * new visibility.
     */
    public UVisibilityKind visibility = null;

    /**
     * Execute this command.
     */
    public void perform() {
        try {
            EntityStore documentModel = AppContext.application.getActiveProject().doc;
            if ( documentModel == null || operation == null || visibility == null ) return;
            try {
                documentModel.startTransaction();
                // The view is built inside the transaction, so its setVisibility call is part of
                // what gets committed or rolled back.
                final OperationView op = new OperationView( documentModel, operation );
                op.setVisibility( visibility );
                documentModel.commitTransaction();
            } catch ( BadTransactionException e ) {
                Logger.debug( "ModOperationVisibilityCommand#execute() : bad transaction" );
                ErrorHandler.handleException( e );
                documentModel.rollbackTransaction();
            } catch ( RuntimeException e ) {
                ErrorHandler.handleException( e );
                documentModel.rollbackTransaction();
            } finally {
            }
        } catch ( Exception exception ) {
            ErrorHandler.handleException( exception );
        }
    }
    
}
