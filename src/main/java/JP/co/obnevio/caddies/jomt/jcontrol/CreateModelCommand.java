/*
 * Creates a new UML Model when a model shape is drawn on a diagram, and binds the prepared
 * presentation to it. perform uses the presentation, diagram and container fields inherited from
 * CreatePackageCommand. It picks the owning package either from an explicit container presentation
 * or by walking up the diagram's namespace. It then creates, names and links the model inside one
 * store transaction. Each new name draws on the project's modelNum counter, so every creation
 * advances it.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ModelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;

import unnamed.Subsystem;
import unnamed.DiagramBuilder;
import unnamed.Model;
import unnamed.AppContext;
import unnamed.PackageElement;
import unnamed.PackageCreator;
import unnamed.EntityStore;
import unnamed.Namespace;
import unnamed.ErrorHandler;

/**
* モデル生成（作図その１）コマンド
*/
public class CreateModelCommand extends CreatePackageCommand {
	public void perform() {
		try {
			Project project = AppContext.application.getProject();
			EntityStore doc = project.doc;
			// Without a presentation to place or an open store the command ends quietly, with no
			// report.
			if (presentation == null || doc == null) {
				return;
			}
			if (diagram == null) {
				return;
			}

			// The builder is created before the owner is chosen because its getNamespace supplies
			// the starting point of the upward walk.
			DiagramBuilder diagramCreator = new DiagramBuilder(doc, diagram);
			Namespace container = null;

			// Without an explicit container, walk up from the diagram's namespace to the nearest
			// PackageElement. Only a Model or Subsystem may hold a new model; anything else reports
			// "ModelInvalid" and creates nothing.
			if (this.container == null) {
				//図の名前空間から親を辿り、最初の PackageElement を探す
				container = diagramCreator.getNamespace();
				while (container != null && !(container instanceof PackageElement)) {
					container = container.getNamespace();
				}	
				if (container instanceof Model || container instanceof Subsystem) {
					//OK
				} else {
					ErrorHandler.report(ErrorHandler.defaultSource, "ModelInvalid");
					return;						
				}
			} else {
				// An explicit container presentation must itself show a Model or Subsystem. Its
				// model element becomes the owner, and the new presentation is nested in it before
				// the transaction starts.
				if (this.container instanceof ModelPresentation || this.container instanceof SubsystemPresentation) {
					//OK
				} else {
					ErrorHandler.report(ErrorHandler.defaultSource, "ModelInvalid");
					return;					
				}
				container = (PackageElement) this.container.getModel();			
				presentation.setContainer(this.container);
				((PackagePresentation)this.container).addSubElement(presentation);
				
				if (this.container instanceof SubsystemPresentation) {
					((SubsystemPresentation)this.container).addElementsDueToLocation(presentation);
				}				
			}
			try {
				doc.startTransaction();
				PackageCreator packageCreator = new PackageCreator(doc);
				Model model = packageCreator.createModelIn((PackageElement) container);
				// Naming example: with project.modelNum at 3 the model is named "Model3" and the
				// counter becomes 4. The increment stays even if a later step rolls the
				// transaction back.
				packageCreator.setName(
					"Model"
						+ (project.modelNum++));

				// The presentation is added to the store first, and only then linked to the new
				// model through the builder.
				doc.addEntity(presentation);
				diagramCreator.addPresentation(presentation, model);
				presentation.setBodyColorWithDefault();

				// Both the owner and the new model are checked before the commit. An exception
				// from either reaches the catch below and undoes the whole creation.
				container.ensureWellFormed();
				model.ensureWellFormed();
				doc.commitTransaction();

				// Reached only after a successful commit, passing the shift state recorded for
				// this command.
				AppContext.mainToolbar.updateLockState(shiftDown);
			} catch (Throwable t) {
				// Rolled back, then rethrown so the outer handler reports it.
				doc.rollbackTransaction();
				throw t;
			}
		} catch (Exception e) {
			ErrorHandler.handle(e);
		}
	}
}
