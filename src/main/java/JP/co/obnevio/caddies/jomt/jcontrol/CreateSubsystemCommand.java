/*
 * Creates a subsystem on a class or package diagram, overriding the package command's perform
 * while keeping its inherited fields: presentation, diagram, container and shiftDown. The parent
 * package is the container's model when a container is set. Otherwise it is the nearest package
 * found by walking up from the diagram's namespace. Inside one transaction the subsystem is
 * created nested in that package, named from a counter, linked to the presentation and validated.
 * If a container is set, the presentation is then attached to it before commit.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.DiagramBuilder;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Namespace;
import unnamed.PackageElement;
import unnamed.SubsystemEditor;

/**
 * サブシステムを作成するコマンド
 *
 */
public class CreateSubsystemCommand extends CreatePackageCommand {

    /**
     * コマンドを実行する
     *
     * @see JP.co.obnevio.caddies.jomt.jcontrol.CreatePackageCommand#perform()
     */
    public void perform() {
        // The outer handler only reports errors, such as a failed project lookup, that happen
        // before or outside the transaction.
        try{

            // アプリのプロジェクトを得る。
            Project pj =  AppContext.application.getProject();
            // アプリのプロジェクトが持っているdoc
            EntityStore doc = pj.doc;

            // Missing inputs return before a transaction exists.
            if( presentation==null ||
                doc==null ||
                diagram==null)
            {
                return;
            }

            // Errors in this inner block roll the transaction back.
            try{
                // doc のトランザクションを開始する。
                doc.startTransaction();

                // The builder supplies both the diagram's namespace and the presentation-to-model
                // link.
                DiagramBuilder builder = new DiagramBuilder(doc, diagram);

                // 親パッケージを取得します。
                Namespace namespace = null;

                // Without a container, the walk climbs the namespace chain until it reaches a
                // PackageElement, stopping at null when the chain has none.
                if (container == null) {
                    namespace = builder.getNamespace();
                    // パッケージが見つからない場合はnamespaceはnullになります。
                    while ((namespace != null) && !(namespace instanceof PackageElement)) {
                        namespace = namespace.getNamespace();
                    }
                } else {
                    namespace = (PackageElement)container.getModel();
                }

                // サブシステムをネストして作成します。
                SubsystemEditor factory = new SubsystemEditor(doc);
                // The cast applies to both branches; the container branch already produced a
                // PackageElement.
                PackageElement subsystem = factory.createNestedSubsystem((PackageElement)namespace);

                // 名前は各オブジェクトに管理されれた通し番号をつける。
                factory.setName("Subsystem" + (pj.subsystemNum++));

                // doc にPresentationを追加する。
                doc.addEntity(presentation);

                // presentationとmodelを結合する。
                builder.addPresentation(presentation, subsystem);

                // 色つける
                presentation.setBodyColorWithDefault();

                // 要素を正当にする。
                namespace.ensureWellFormed();
                // Both parent and child are validated because adding a nested subsystem changes
                // the parent's contents.
                subsystem.ensureWellFormed();

                // コンテナに追加する。
                if (container != null) {

                    // The container link is set before the presentation is added as a sub-element,
                    // so the container sees a fully attached child.
                    presentation.setContainer(container);

                    ((PackagePresentation)container).addSubElement(presentation);
                    // Only subsystem containers also receive the extra location-based element
                    // registration.
                    if(container instanceof SubsystemPresentation){
                        ((SubsystemPresentation)container).addElementsDueToLocation(presentation);
                    }

                }

                // doc のトランザクションを終了する。
                doc.commitTransaction();

                // Runs only after commit; shiftDown decides whether the tool stays active.
                AppContext.mainToolbar.updateLockState(shiftDown);

            } catch (UMLSemanticsException e) {
                // Semantic errors are rolled back without any log or message.
                doc.rollbackTransaction();
            } catch (BadTransactionException badTransaction) {

                ErrorHandler.handle(badTransaction);
                doc.rollbackTransaction();

            }
            catch (IllegalModelTypeException ite) {

                ErrorHandler.handle(ite);
                doc.rollbackTransaction();
            }
            catch (RuntimeException re) {

                // Unchecked exceptions inside the transaction are reported and rolled back too.
                ErrorHandler.handle(re);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            // Reached only for checked exceptions from outside the inner block, so no rollback is
            // attempted here.
            ErrorHandler.handle(e);
        }
    }
}
