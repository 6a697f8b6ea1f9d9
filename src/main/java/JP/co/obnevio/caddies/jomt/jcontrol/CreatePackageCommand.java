/*
 * Creates a package and its presentation in the current project inside a transaction. The package
 * goes either inside the package of a given container presentation or into the nearest package
 * enclosing the diagram's namespace. The mode sets the presentation, diagram, optional container
 * and shift flag before perform runs. A semantic error rolls back and retries with the next
 * package number, while other failures roll back and end the command.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.Diagram;
import unnamed.DiagramBuilder;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.Namespace;
import unnamed.PackageElement;
import unnamed.PackageEditor;

public class CreatePackageCommand extends Command {

	protected PackagePresentation presentation = null;
	protected Diagram diagram;
	/**
	 * Null means the package is placed in the package around the diagram rather than nested in a
	 * presentation.
	 */
	protected RectPresentation container = null;
	protected boolean shiftDown = false;

	public void setPresentation(PackagePresentation p) {
		presentation = p;
	}

	public void setDiagram(Diagram div) {
		this.diagram = div;
	}

	public void setContainer(RectPresentation r) {
		container = r;
	}

	public void setShiftDown(boolean shiftDown) {
		this.shiftDown = shiftDown;
	}

	public void perform() {
		// after a semantics error the transaction is rolled back and tried again with the next package number
		while (true) {
			try {
				EntityStore doc = AppContext.application.getCurrentProject().doc;
				if (presentation == null) return;
				if (doc == null) return;
				if (diagram == null) return;
				
				try {
					doc.startTransaction();

					DiagramBuilder builder = new DiagramBuilder(doc, diagram);

					// the owning package: the container's model, or the nearest package above the diagram
					Namespace parent = null;

					if (container == null) {
						parent = builder.getNamespace();
						// Climbs the namespace chain until a PackageElement is reached; parent
						// stays null if none is found.
						while (parent != null && !(parent instanceof PackageElement)) {
							parent = parent.getNamespace();
						}
					} else {
						// The container's model is cast to PackageElement, and the new
						// presentation is added as a sub-element of the container, which is also
						// treated as a PackagePresentation.
						parent = (PackageElement) container.getModel();
						presentation.setContainer(container);
						((PackagePresentation) container).addSubElement(presentation);
						if (container instanceof SubsystemPresentation) {
							((SubsystemPresentation) container).addElementsDueToLocation(presentation);
						}
					}

					PackageEditor pv = new PackageEditor(doc);
					PackageElement pkg = pv.createPackageIn((PackageElement) parent);
					// The counter advances on every attempt, so a retry after a semantic error
					// uses the next number, for example Package7 and then Package8.
					pv.setName("Package" + AppContext.application.getCurrentProject().packageNum++);
					doc.addEntity(presentation);
					builder.addPresentation(presentation, pkg);
					presentation.setBodyColorWithDefault();
					parent.ensureWellFormed();
					pkg.ensureWellFormed();
					doc.commitTransaction();
				
					AppContext.mainToolbar.updateLockState(shiftDown);
					return;
				} catch (UMLSemanticsException e) {
					doc.rollbackTransaction();
				} catch (BadTransactionException e) {
					ErrorHandler.report(e);
					doc.rollbackTransaction();
					return;
				} catch (IllegalModelTypeException e) {
					ErrorHandler.report(e);
					doc.rollbackTransaction();
					return;
				} catch (RuntimeException e) {
					// Runtime errors are rethrown after the rollback and reach the outer catch,
					// which reports them and ends the loop.
					doc.rollbackTransaction();
					throw e;
				} finally {
				}
			} catch (Exception t) {
				ErrorHandler.report(t);
				return;
			}
		}
	}
}
