/*
 * Closes every open diagram editor in the current project's main window, passing any exception to
 * the shared error handler.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.Command;

public class CloseAllDiagramEditorCommand extends Command {

    public void perform() {
        try {
            AppContext.currentProject.getMainWindow().closeAllDiagramEditors();
        } catch (Exception ex) {
            ErrorHandler.handleException(ex);
        }
    }
}
