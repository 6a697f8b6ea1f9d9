/*
 * Creates a top-level package named "Package" followed by the project's package counter, each
 * attempt in its own store transaction. When the name is already taken by a root package element,
 * the attempt is rolled back and retried with the next number until one succeeds or another error
 * occurs.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Iterator;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.PackageElement;
import unnamed.PackageEditor;

public class CreateRootPackageCommand extends Command {

    public CreateRootPackageCommand() {
		super();
	}

    public void perform() {
            
        EntityStore store = AppContext.application.getCurrentProject().doc;
		boolean updateFlag = false;
		// 名前が重複した場合は次の番号で作り直す
		while (true) {
			// Each pass opens a new transaction; a UMLSemanticsException from the name check rolls
			// back and loops. Example: if Package3 exists, the next pass tries Package4.
			try {
				try {

					store.startTransaction();
					// The counter lives on the current project and advances on every attempt,
					// failed ones included.
					int packageNumber = AppContext.application.getCurrentProject().packageNum++;
					String defaultRootName = "Package" + packageNumber;
					ensureUniqueName(store, defaultRootName);

					PackageEditor packageView = new PackageEditor(store);

					// 新しい Package の作成
					PackageElement pg = packageView.createPackage();

					// Package名の設定
					packageView.setName(defaultRootName);

					pg.ensureWellFormed();

					store.commitTransaction();

					AppContext.mainToolbar.updateLockState(updateFlag);
					// Only a successful commit or an error leaves the loop.
					break;

				} catch (UMLSemanticsException e) {
					store.rollbackTransaction();

				} catch (BadTransactionException e) {
					ErrorHandler.report(e);
					store.rollbackTransaction();
					break;
				}

			} catch (Exception e) {
				ErrorHandler.report(e);
				// Any other exception is reported, rolled back and stops the loop.
				store.rollbackTransaction();
				break;
			}

		}
	}

	/**
	 * Throwing here is what drives the retry loop in perform; only PackageElements without a
	 * namespace whose toString equals the name count as a clash.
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
	
	private boolean isRootNamed(PackageElement pkge, String name) {
		if (pkge.getNamespace() != null) { // namespaceがnullでない（親がある）ならfalse
			return false;
		}
		
		if (name.equals(pkge.toString())) {
			return true;
		}
		return false;
	}
}
