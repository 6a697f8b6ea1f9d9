/*
 * Base for commands that show a property dialog for one model element. perform uses the element
 * given through setElement. If none was given, it asks the subclass's createElement and stops
 * quietly when that yields null. showWindow then builds a PropertyViewController over the
 * application's project and wraps it in a CloseableDialog owned by the main frame. It registers
 * both with the current project and makes the dialog visible. currentSelection gives subclasses
 * the panel of the active window.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.awt.Frame;
import java.awt.Point;

import unnamed.AppContext;
import unnamed.CloseableDialog;
import unnamed.PropertyViewController;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.ModelElementPanel;
import unnamed.ModelElement2;
import unnamed.ProjectPropertyView;

public abstract class OpenNewPropertyViewCommand extends Command {

    private ModelElement2 element;

    public OpenNewPropertyViewCommand() {
    }

    public void setElement(ModelElement2 model) {
        element = model;
    }

    public void perform() {
        try {
            // createElement is consulted only when no element was set. Its result is stored in the
            // field, so a later perform on the same command reuses it.
            if (element == null) {
                element = createElement();
                if (element == null) {
                    return;
                }
            }
            showWindow("Method Property Window");
        } catch (Exception ex) {
            // Any exception from creating the element or building the window is reported, not
            // thrown to the caller.
            ErrorHandler.report(ex);
        }
    }

    protected abstract ModelElement2 createElement();

    private void showWindow(String winName) {
        Project jproject = AppContext.application.getProject();
        Frame mainWindow = (Frame) AppContext.currentProject.getMainWindow().getFrame();
        PropertyViewController editor = new PropertyViewController(new ProjectPropertyView(jproject));
        CloseableDialog dlg = new CloseableDialog(editor, mainWindow,true);
        dlg.getDialog().setTitle(winName);
        dlg.getDialog().setLocation(new Point(200, 200));
        dlg.getDialog().setSize(300, 350);
        editor.getEditor().setSize(100,100);
        // The element is handed to the editor before the window and editor are registered and the
        // dialog is shown.
        editor.setElement(element);
        AppContext.currentProject.addWindow(dlg);
        AppContext.currentProject.addEditor(editor);
        dlg.getDialog().setVisible(true);
    }

    protected ModelElementPanel currentSelection() {
        return AppContext.currentProject.getViewManager()
        .getActiveWindow().getContent().getPanel();
    }
}
