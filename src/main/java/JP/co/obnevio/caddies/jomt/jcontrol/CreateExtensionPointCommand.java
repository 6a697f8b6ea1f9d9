/*
 * Adds a new, automatically named extension point to the use case selected in the diagram editor.
 * perform looks only at the first selected item and returns without change unless that item wraps
 * a UseCasePresentation. Inside one entity-store transaction it creates the point, attaches it to
 * the use case and names it from the project's extensionPointNum counter. It then checks both the
 * point and the use case before committing; any failure is reported and the transaction rolled
 * back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.ExtensibleElement2;
import unnamed.ExtensionPointEditor;
import unnamed.ExtensionPoint;
import unnamed.Command;
import unnamed.PresentationWrapper;
import unnamed.UseCaseEditor;

/**
 * エクステンションポイントを作成するコマンドです。
 *
 */
public class CreateExtensionPointCommand extends Command {

    /**
     * エクステンションポイントを作成します。
     */
    public void perform() {
        Project project = AppContext.getApplication().getProject();
        EntityStore entityStore = project.doc;
        try {
            // Errors from these lookups reach the outer catch, which only reports them because no
            // transaction is open yet.
            Object contents[] = AppContext.getCurrentProject().getDiagramEditor().getItems();
            if (contents == null || contents.length == 0) {
                return;
            }
            if (!(contents[0] instanceof PresentationWrapper)) {
                return;
            }
            UPresentation elem = ((PresentationWrapper) contents[0]).getPresentation();
            if (!(elem instanceof UseCasePresentation)) {
                return;
            }
            ExtensibleElement2 ucElem = (ExtensibleElement2) ((UseCasePresentation) elem).getModel();
            try {
                entityStore.startTransaction();

                UseCaseEditor wrapper = new UseCaseEditor(entityStore, ucElem);
                ExtensionPointEditor editor = new ExtensionPointEditor(entityStore);
                // The point is named through the same editor that created it, and the
                // UseCaseEditor adds it to the use case.
                ExtensionPoint ep = editor.createExtensionPoint(ucElem);
                wrapper.addExtensionPoint(ep);
                // The counter is read before it advances: with extensionPointNum at 2 the name is
                // ExtensionPoint2 and the counter becomes 3.
                editor.setName(("ExtensionPoint" + String.valueOf(project.extensionPointNum ++)));
                // Both checks run before the commit, so a semantic error lands in the rollback
                // branch below.
                ep.ensureWellFormed();
                ucElem.ensureWellFormed();

                entityStore.commitTransaction();
            }
            catch (UMLSemanticsException e) {
                ErrorHandler.report(ErrorHandler.errorLevel, e.getMessage());
                entityStore.rollbackTransaction();
            }
            catch (BadTransactionException e) {
                ErrorHandler.handle(e);
                entityStore.rollbackTransaction();
            }
            catch (RuntimeException e) {
                ErrorHandler.handle(e);
                entityStore.rollbackTransaction();
            }
        }
        catch (Exception e) {
            ErrorHandler.handle(e);
        }
    }
}
