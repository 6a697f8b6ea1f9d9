/*
 * Adds an int parameter with direction IN to the operation selected in the project view tree,
 * inside a transaction, naming it from the project's parameter counter.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.ModelElement2;
import unnamed.JavaParameterEditor;
import unnamed.Operation;

public class CreateParameterFromPropViewCommand extends Command{

	public void perform(){
	    try{
	        try {
				Project project = AppContext.application.getCurrentProject();
	            EntityStore doc = project.doc;
	            ModelElement2 me = AppContext.currentProject.getProjectView().getTree().getSelectionModel().getElement();
	            // A selection that is not an Operation, including null, ends the command without
	            // change.
	            if( !( me instanceof Operation) ) return;
	            Operation operation = (Operation) me;
				try{
					doc.startTransaction();
					JavaParameterEditor action = new JavaParameterEditor(doc);
					action.createParameter( operation, JUPrimitive.INT );
					// Post-increment, so with parameterNum at 0 the name is param0 and the counter
					// becomes 1.
					action.setName( "param" + project.parameterNum++ );
					action.setDirectionKind( UParameterDirectionKind.IN );
					doc.commitTransaction();
				}
				catch( BadTransactionException e ){
					ErrorHandler.report( e );
					doc.rollbackTransaction();
				}
				catch( RuntimeException e ){
					ErrorHandler.report( e );
					doc.rollbackTransaction();
				}
	        } catch (Exception e) {
	            // Catches failures outside the transaction, such as the selection lookup, and
	            // reports them without a rollback.
	            ErrorHandler.report(e);
	        }
	    }
	    finally{
	    }
	}
}
