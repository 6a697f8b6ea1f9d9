/*
 * Creates a new Model under the Model or Subsystem currently selected in the project browser,
 * without any diagram presentation. If nothing is selected, or the selection is another kind, the
 * command returns silently. The name is built from the project's modelNum counter, and creation,
 * naming and both well-formedness checks share one store transaction.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.Command;
import unnamed.ModelElement2;
import unnamed.Subsystem;
import unnamed.Model;
import unnamed.AppContext;
import unnamed.PackageElement;
import unnamed.PackageCreator;
import unnamed.ProjectBrowser;
import unnamed.EntityStore;
import unnamed.ErrorHandler;

/**
* モデル生成（プロジェクトビュー版）コマンド
*/
public class CreateModelFromPrjCommand extends Command {
	public void perform() {
		Project project = AppContext.application.getProject();
		EntityStore doc = project.doc;
		try {
			ProjectBrowser pb = AppContext.currentProject.getProjectBrowser();

			//選択エレメント
			ModelElement2 container = pb.getSelectedElement();
			if (container == null
				|| !(container instanceof Model
					|| container instanceof Subsystem)) {				
				return;
			}

			PackageElement ns = (PackageElement)container;
			try {
				doc.startTransaction();
				PackageCreator packageCreator = new PackageCreator(doc);
				Model model = packageCreator.createModelIn(ns);
				// With modelNum at 0 the model is named "Model0" and the counter becomes 1. The
				// increment is kept even when the transaction is rolled back.
				packageCreator.setName("Model" + (project.modelNum++));
				ns.ensureWellFormed();
				model.ensureWellFormed();

				doc.commitTransaction();
			} catch (UMLSemanticsException unsemanticsException) {
				// A semantics failure is reported under the "SemanticsError" key, and a
				// transaction failure goes to the general handler. Both cases undo the
				// transaction.
				ErrorHandler.report(ErrorHandler.defaultSource, "SemanticsError");
				doc.rollbackTransaction();
			} catch (BadTransactionException e) {
				ErrorHandler.handle(e);
				doc.rollbackTransaction();
			} catch (Throwable t) {
				throw t;
			}
		} catch (Exception e) {
			ErrorHandler.handle(e);
		}
	}
}
