/*
 * Starts in-place renaming of the node selected in the project browser's tree. For a
 * DefaultMutableTreeNode other than the root, it makes the path visible, switches the tree to
 * editable and opens the cell editor. The root is refused through Logger.reportUnexpected, and any
 * exception goes to ErrorHandler.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.TreeViewController;
import unnamed.Command;
import unnamed.AppContext;
import unnamed.Logger;
import unnamed.ErrorHandler;

public class EditingNameCommand extends Command {
    public EditingNameCommand() {
        super();
    }

    public void perform() {
        try {
            TreeViewController controller = AppContext.application.getProjectBrowser().getTreeViewController();
            JTree tree = (JTree) controller.getComponent();

            TreePath path = tree.getSelectionPath();
            Object node = path.getLastPathComponent();
            if (node instanceof DefaultMutableTreeNode) {
                DefaultMutableTreeNode namedNode = (DefaultMutableTreeNode) node;
                // The root node cannot be renamed
                if (namedNode.isRoot()) {
                    Logger.reportUnexpected();
                    return;
                }
                tree.makeVisible(path);
                // This must come before startEditingAtPath, because JTree does not start editing
                // on a tree that is not editable.
                tree.setEditable(true);
                tree.startEditingAtPath(path);
            }
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
    }
}
