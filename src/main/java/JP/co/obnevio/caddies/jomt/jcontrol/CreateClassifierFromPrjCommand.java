package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.Classifier;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.ModelElement2;
import unnamed.PackageElement;

/**
 * Create a new UML classifier.
 *
 * @see CreateClassifierMode
 */

public abstract class CreateClassifierFromPrjCommand extends Command {

    protected Classifier element;

    /**
     * Execute the command.
     */
    public void perform() {
	EntityStore doc = AppContext.application.getProject().doc;
	if (doc == null) {
	    return;
	}
	
	// Only a package selected in the project view can own the element. Anything else ends the
	// command before a transaction starts.
	PackageElement parent = findSelectedNamespace();
	if (parent == null) {
	    return;
	}

	try {
	    // A UMLSemanticsException rolls back and retries. A commit, any other exception or a
	    // package ill-formed on its own ends the loop.
	    while (true) {
		try { 
		    doc.startTransaction();
		    element = createElement(doc, parent);
                    parent.ensureWellFormed();
		    element.ensureWellFormed();
		    doc.commitTransaction();
                    break;
		} catch (UMLSemanticsException ex) {
		    doc.rollbackTransaction();
		    // A package ill-formed on its own would fail every pass, so it ends the loop.
		    try {
			parent.ensureWellFormed();
		    } catch (UMLSemanticsException parentError) {
			ErrorHandler.handleException(parentError);
			break;
		    }
		} catch (BadTransactionException ex) {
		    ErrorHandler.handleException(ex);
		    doc.rollbackTransaction();
		    break;
		} catch (Exception ex) {
		    ErrorHandler.handleException(ex);
		    doc.rollbackTransaction();
		    break;
		}
	    }
	} finally {
	}
	// Called after every exit from the loop, so element stays null or keeps an earlier value if
	// creation failed.
	onCreated();
    }

    /**
     * Called after the new classifier is created.  By default does nothing.
     */
    protected void onCreated() {
    }

    /**
     * Find the current selected namespace in the project view.
     *
     * @return The namespace
     */
    protected PackageElement findSelectedNamespace() {
	ModelElement2 selection = AppContext.currentProject.getProjectView().getSelectedModel();
	if(selection == null ||  !(selection instanceof PackageElement) ){
	    return null;
	}
	else{
	    return (PackageElement)selection;
	}
    }

    /**
     * Create and return the new UML element.  Subclasses must override
     * this method to implement the creation.
     *
     * @param handle the EntityStore
     * @param owner the owning namespace
     * @return the new element
     */
    protected abstract Classifier createElement(EntityStore handle,
						PackageElement owner);
}
