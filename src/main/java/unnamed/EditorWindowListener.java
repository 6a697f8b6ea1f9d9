/*
 * A window host bound to the current project's window: closing it exits the project, and
 * deactivating it stops any edit under way in the browser's active tree and clears that tree's
 * selection.
 */
package unnamed;

import java.awt.event.WindowEvent;

import javax.swing.JTree;

public class EditorWindowListener extends WindowHost {
    private ProjectWindow editor;

    public EditorWindowListener(InputDispatcher dispatcher, java.awt.Component ok, java.awt.Frame parent, boolean modal) {
        super(dispatcher, ok, parent, modal);
        // Looked up once here; later events use this window even if the current project changes.
        editor = AppContext.currentProject.getProjectWindow();
    }


    public void onShow() {
        super.onShow();
    }


    public void onHide() {
        super.onHide();
    }


    public void windowClosing(WindowEvent e) {
        super.windowClosing(e);
        AppContext.currentProject.exit();
    }


    /**
     * Ends any tree editing still in progress when the window loses focus.
     */
    public void windowDeactivated(WindowEvent e) {
        super.windowDeactivated(e);


        TreeViewController tree = editor.getBrowser()
                .getActiveView();
        // With no active view there is no edit to end.
        if (tree == null) {
            return;
        }
        JTree jt = (JTree) tree.getTree();
        if (jt.isEditing() == false) {
            return;
        }
        jt.stopEditing();
        jt.clearSelection();
    }


    public ProjectWindow getEditor() {
        return editor;
    }
}
