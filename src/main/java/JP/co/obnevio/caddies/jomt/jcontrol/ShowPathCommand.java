package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;

/**
 * Sets how much of the namespace path the names of the editor's classifier and package
 * presentations show: 0 the plain name, 1 the owning namespace, 2 the full path. Subclasses
 * give the value.
 */
public abstract class ShowPathCommand extends Command {

	public void perform() {
		EntityStore doc = AppContext.application.getProject().doc;
		try {
			UPresentation[] targets = null;
			DiagramEditor de = AppContext.currentProject.getDiagramEditor();
			if (de != null) {
				targets = de.getPresentations();
			}
			// No editor or no presentations: nothing changes and no transaction is opened.
			if (targets == null || targets.length == 0) {
				return;
			}

			try {
				doc.startTransaction();
				// Read once, so every target in this transaction gets the same value.
				int visibility = getPathVisibility();
				for (int i = 0; i < targets.length; i++) {
					// Other presentations have no path display and are skipped.
					if (targets[i] instanceof ClassifierPresentation) {
						((ClassifierPresentation) targets[i]).setPathVisibility(visibility);
					} else if (targets[i] instanceof PackagePresentation) {
						((PackagePresentation) targets[i]).setPathVisibility(visibility);
					}
				}
				doc.commitTransaction();
			} catch (BadTransactionException e) {
				ErrorHandler.reportException(e);
				doc.rollbackTransaction();
			} catch (RuntimeException e) {
				ErrorHandler.reportException(e);
				doc.rollbackTransaction();
			}
		} catch (Exception e) {
			// Catches failures before the transaction starts and failures of the rollback itself.
			ErrorHandler.reportException(e);
		}
	}

	/**
	 * The path visibility to set: 0, 1 or 2.
	 */
	protected abstract int getPathVisibility();

}
