/*
 * Adds a new, automatically named extension point to the element selected in the property view
 * rather than on the diagram. The selection must be an ExtensibleElement2, otherwise the command
 * does nothing. If a diagram editor is open, its selection is refreshed before the change.
 * Creating the point, attaching it to the use case and naming it from the project's
 * extensionPointNum counter happen in one entity-store transaction, which is rolled back on any
 * reported failure.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.ExtensibleElement2;
import unnamed.ExtensionPointEditor;
import unnamed.ExtensionPoint;
import unnamed.Command;
import unnamed.ModelElement2;
import unnamed.UseCaseEditor;

/**
 * プロパティビューを使用してエクステンションポイントを作成するコマンドです。
 *
 */
public class CreateExtensionPointFromPropViewCommand extends Command {
    /**
     * プロパティビューからエクステンションポイントを作成します。
     */
    public void perform() {
        Project project = AppContext.getApplication().getProject();
        EntityStore entityStore = project.doc;
        try {
            // The whole lookup chain runs inside the outer try, so a null anywhere along it is
            // reported by the outer handler instead of reaching the caller.
            ModelElement2 selection = AppContext.getCurrentProject().getPropertyView().getSelectionModel().getSelectedItem().getElement();
            if (!(selection instanceof ExtensibleElement2)) {
                return;
            }

            DiagramEditor editor = AppContext.getCurrentProject().getDiagramEditor();
            if (editor != null) {
                editor.refreshSelection();
            }
            ExtensibleElement2 ucElem = (ExtensibleElement2) selection;
            try {
                entityStore.startTransaction();

                UseCaseEditor wrapper = new UseCaseEditor(entityStore, ucElem);
                ExtensionPointEditor pointEditor = new ExtensionPointEditor(entityStore);
                ExtensionPoint point = pointEditor.createExtensionPoint(ucElem);
                wrapper.addExtensionPoint(point);
                // Same counter pattern as the diagram variant: extensionPointNum 5 gives
                // ExtensionPoint5 and leaves the counter at 6.
                pointEditor.setName(("ExtensionPoint" + String.valueOf(project.extensionPointNum ++)));

                // No ensureWellFormed call precedes this commit, so only exceptions thrown by the
                // editors themselves lead to a rollback.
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
