/*
 * Creates a top-level subsystem named "Subsystem" followed by the project's subsystem counter, in
 * one store transaction. A taken name is shown as a message and rolled back without retry, and
 * other failures are reported and rolled back.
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
import unnamed.PackageElement;
import unnamed.Subsystem;
import unnamed.SubsystemEditor;

public class CreateRootSubsystemCommand extends Command {
	/**
	 * プロジェクトにルートサブシステムを加える。
	 * コマンドクラス
	 *
	 * <pre>
	 * 追加用Command
	 * </pre>
	 */

	public CreateRootSubsystemCommand() {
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
				// The counter advances before the name check, so the next call always tries a new
				// number even after a clash.
				int subsystemNum = project.subsystemNum++;
				String defaultRootName = "Subsystem" + subsystemNum;
				ensureUniqueName(doc, defaultRootName);

				SubsystemEditor subFig = new SubsystemEditor(doc);

				// UMLモデル作成
                Subsystem subsystem = subFig.createSubsystem();

				// モデル名の設定
				subFig.setName(defaultRootName);

                // Well-formedness is checked before commit; a UMLSemanticsException from this step
                // or from the name check is shown to the user.
                subsystem.ensureWellFormed();

				doc.commitTransaction();

				AppContext.mainToolbar.updateLockState(updateFlag);

			} catch (UMLSemanticsException e) {
				ErrorHandler.showMessage(ErrorHandler.owner, e.getMessage());
				doc.rollbackTransaction();

			} catch (BadTransactionException e) {
				ErrorHandler.report(e);
				doc.rollbackTransaction();
			} catch (RuntimeException e) {
				ErrorHandler.report(e);
				doc.rollbackTransaction();
			}

		} catch (Exception e) {
			ErrorHandler.report(e);
		}

	}

	/**
	 * The clash check covers every PackageElement without a namespace, not only subsystems,
	 * comparing toString with the name.
	 */
	private void ensureUniqueName(EntityStore store, String name) {
		Iterator iterator = store.getRoot().entityIterator();
		while(iterator.hasNext()) {
			Object obj = iterator.next();
			if (obj instanceof PackageElement) {
				if (isRootNamed((PackageElement)obj, name)) {
					throw new UMLSemanticsException("SemanticsError");
				}
			}
		}
	}

	private boolean isRootNamed(PackageElement element, String name) {
		if (element.getNamespace() != null) { // namespaceがnullでない（親がある）ならfalse
			return false;
		}

		if (name.equals(element.toString())) {
			return true;
		}
		return false;
	}
}
