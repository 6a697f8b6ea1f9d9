/*
 * Adds a new package inside the package selected in the project browser, within a transaction,
 * naming it from the project's package counter. A selection that is null or not a PackageElement
 * ends the command without change.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.ModelElement2;
import unnamed.PackageElement;
import unnamed.PackageEditor;

public class CreatePackageFromPrjCommand extends Command {
    public void perform(){
        // The document is read once, before the retry loop, so every attempt works on the same
        // store.
        EntityStore doc = AppContext.application.getCurrentProject().doc;
        // after a semantics error the transaction is rolled back and tried again with the next package number
        while( true ){
            try{
                ModelElement2 me = AppContext.currentProject.getProjectBrowser().getSelectedElement();
                if( me == null ) return;
                if( !( me instanceof PackageElement )) return;
                PackageElement container = (PackageElement)me;
                try{
                    doc.startTransaction();
                    PackageEditor pv = new PackageEditor(doc);
                    PackageElement p = pv.createPackageIn(container);
                    pv.setName( "Package" +
                            AppContext.application.getCurrentProject().packageNum++ );
                    container.ensureWellFormed();
                    p.ensureWellFormed();
                    doc.commitTransaction();
                    return;
                }
                catch( UMLSemanticsException e ){
                    // A semantic error is not reported: the transaction is rolled back and the
                    // loop retries, and the counter has already advanced, for example from
                    // Package2 to Package3.
                    doc.rollbackTransaction();
                }
                catch( BadTransactionException e ){
                    ErrorHandler.report( e );
                    doc.rollbackTransaction();
                    return;
                }
                catch( RuntimeException e ){
                    // Transaction and runtime errors are reported and rolled back, and they end
                    // the command.
                    ErrorHandler.report( e );
                    doc.rollbackTransaction();
                    return;
                }
                finally{}
            }
            catch( Exception t ){
                ErrorHandler.report(t);
                return;
            }
        }
    }
}
