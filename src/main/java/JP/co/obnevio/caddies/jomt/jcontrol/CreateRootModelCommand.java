/*
 * Creates a top-level model named "Model" followed by the project's model counter, in one store
 * transaction. If a root model already has that name, the creation is abandoned: the message is
 * shown and the transaction rolled back, with no retry.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Iterator;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.Model;
import unnamed.PackageCreator;

public class CreateRootModelCommand extends Command {
	/**
	 * プロジェクトにルートモデルを加える。
	 * コマンドクラス
	 * 
	 * <pre>
	 * 追加用Command
	 * </pre>
	 */

	public CreateRootModelCommand() {
		super();
	}

	/**
	 * 追加用Command
	 */
	public void perform() {
        Project project = AppContext.application.getCurrentProject();
        EntityStore doc = project.doc;
		boolean updateFlag = false;
		try {
			try {

				doc.startTransaction();

				// The counter is advanced before the name check, so each call uses a new number.
				// Example: a counter at 2 yields "Model2" and leaves 3 for the next call.
				int modelNumber = project.modelNum++;
				String defaultRootName = "Model" + modelNumber;
				// 同名のルートモデルがあれば例外
				ensureUniqueName(doc, defaultRootName);

				PackageCreator creator = new PackageCreator(doc);

				// UMLモデル作成
				Model model = creator.createModel();

				// モデル名の設定
				creator.setName(defaultRootName);

				// Well-formedness is checked before commit; a UMLSemanticsException from this step
				// or from the name check is shown and rolled back.
				model.ensureWellFormed();
				doc.commitTransaction();

				AppContext.mainToolbar.updateLockState(updateFlag);

			} catch (UMLSemanticsException e) {
				ErrorHandler.showMessage(ErrorHandler.owner, e.getMessage());
				doc.rollbackTransaction();

			} catch (BadTransactionException e) {
				// BadTransactionException is rolled back without any report.
				doc.rollbackTransaction();
			} catch (RuntimeException e) {
				ErrorHandler.report(e);
				doc.rollbackTransaction();
			}

		} catch (Exception e) {
			ErrorHandler.report(e);
		}

	}

	private void ensureUniqueName(EntityStore store, String name) {
		// Walks every entity under the store root and throws on the first Model without a
		// namespace whose toString equals the name.
		Iterator iterator = store.getRoot().entityIterator();
		while(iterator.hasNext()) {
			Object obj = iterator.next();
			if (obj instanceof Model) {
				if (isRootNamed((Model)obj, name)) {
					throw new UMLSemanticsException("SemanticsError");
				}
			}
		}
	}
	
	private boolean isRootNamed(Model model, String name) {
		if (model.getNamespace() != null) { // namespaceがnullでない（親がある）ならfalse
			return false;
		}
		
		if (name.equals(model.toString())) {
			return true;
		}
		return false;
	}
}
