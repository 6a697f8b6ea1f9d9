/*
 * Commits the text typed into the project tree's cell editor as the new name of the model element
 * on the node being edited. The name is set through a ComponentRegistry handler inside one
 * transaction, and the element and its namespace are revalidated before commit. Semantic and
 * transaction errors are reported and rolled back, and the tree is made non-editable whatever the
 * outcome.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.AppContext;
import unnamed.ElementEditor;
import unnamed.ComponentRegistry;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.Logger;
import unnamed.ModelElement2;
import unnamed.TreeViewController;

public class ModifyNameFromPrjCommand extends Command {

    public void perform() {
        EntityStore doc = AppContext.projectManager.getCurrentProject().doc;
        JTree tree = (JTree) AppContext.currentProject.getTreeWindow().getTreeController().getTree();
        try {

            TreePath selectedPath = tree.getEditingPath();
            Object obj = selectedPath.getLastPathComponent();
            if (!(obj instanceof DefaultMutableTreeNode)) {
                return;
            }

            DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode) obj;
            // Editing the root is logged but does not stop the rename.
            if (selectNode.isRoot()) {
                Logger.logRootNode();
            }

            Object userObj = selectNode.getUserObject();
            ModelElement2 me = null;
            if (userObj instanceof ModelElement2) {
                me = (ModelElement2) userObj;
            }

            // The cell editor value is cast to String and used without parsing, unlike the diagram
            // path in ModifyNameCommand, which parses attribute and operation text.
            Object editorValue = tree.getCellEditor().getCellEditorValue();

            try {
                doc.startTransaction();
                ComponentRegistry.setModel(doc);
                ElementEditor adapter = ComponentRegistry.createHandler(me);
                adapter.setName((String) editorValue);
                me.ensureWellFormed();
                me.getNamespace().ensureWellFormed();
                doc.commitTransaction();
            } catch (UMLSemanticsException e) {
                ErrorHandler.log(ErrorHandler.ERROR_LEVEL, e.getMessage());
                doc.rollbackTransaction();
                return;
            } catch (BadTransactionException e) {
                ErrorHandler.handle(e);
                doc.rollbackTransaction();
                return;
            } catch (RuntimeException e) {
                // Runtime errors are rethrown after rollback and reported by the outer catch.
                doc.rollbackTransaction();
                throw e;
            } finally {
                // Runs on every exit from the inner block, including the early returns, so the
                // tree is never left editable.
                tree.setEditable(false);
            }
        } catch (Exception e) {
            ErrorHandler.handle(e);
        }
    }
}
