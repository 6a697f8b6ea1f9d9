/*
 * Creates a subsystem nested in the package selected in the project tree, without creating any
 * diagram presentation. perform reads the tree selection and creates the subsystem through
 * SubsystemEditor inside one transaction. It names the subsystem from the project's subsystem
 * counter and validates both the subsystem and the package, then commits. Errors inside the
 * transaction are rolled back and reported.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.ModelElement2;
import unnamed.PackageElement;
import unnamed.SubsystemEditor;

/**
 * サブシステム作成コマンド(プロジェクトビューから)
 *
  */
public class CreateSubsystemFromPrjCommand extends Command {

    /**
     * コマンドを実行する。
     *
     * @see unnamed.Command#perform()
     */
    public void perform() {
        // アプリのプロジェクトを得る。
        Project pj =  AppContext.application.getProject();
        // アプリのプロジェクトが持っているdoc
        EntityStore doc = pj.doc;

        // The outer handler catches failures outside the inner block, such as a failing tree
        // lookup, and does not roll back.
        try {
            // The selection is read at run time, so the command acts on whatever is selected when
            // it is executed.
            ModelElement2 element = AppContext.currentProject.getProjectTreeWindow().getSelectedElement();
            // Nothing is selected, or a non-package is selected, so the command ends with no
            // transaction opened.
            if(element == null || !(element instanceof PackageElement)){
                return;
            }

            try{

                // The cast is safe because of the instanceof check above.
                PackageElement packageElement = (PackageElement)element;

                // doc のトランザクションを開始する。
                doc.startTransaction();

                // サブシステムをネストして作成します。
                SubsystemEditor factory = new SubsystemEditor(doc);
                // With subsystemNum at 2 the new subsystem below will be named "Subsystem2" and
                // the counter will move to 3.
                PackageElement subsystem = factory.createNestedSubsystem(packageElement);

                // 名前は各オブジェクトに管理されれた通し番号をつける。
                factory.setName("Subsystem" + (pj.subsystemNum++));

                // 要素を正当にする。
                packageElement.ensureWellFormed();
                subsystem.ensureWellFormed();

                // doc のトランザクションを終了する。
                doc.commitTransaction();

            } catch (UMLSemanticsException e) {

                // Semantic failures log a fixed key instead of the exception message, unlike the
                // other creation commands.
                ErrorHandler.log(ErrorHandler.category, "SemanticsError");   //$NON-NLS-1$
                doc.rollbackTransaction();
            } catch (BadTransactionException badTransaction) {

                ErrorHandler.handle(badTransaction);
                doc.rollbackTransaction();

            } catch (RuntimeException badTransaction) {
                // Runtime exceptions are also rolled back so a partly created subsystem is not
                // kept.
                ErrorHandler.handle(badTransaction);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            // Only reports the error; no rollback happens on this path.
            ErrorHandler.handle(e);
        }
    }
}
