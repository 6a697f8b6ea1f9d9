/*
 * Creates the project's text viewer dialog and registers it with the current project. If one is
 * already registered, it does nothing, and any exception is reported.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.TextViewerDialog;

public class OpenTextViewCommand extends Command {

    public OpenTextViewCommand() {
    }

    public void perform() {
        try {
            if (AppContext.currentProject.getTextViewer() != null) {
                return;
            }
            TextViewerDialog dlg = new TextViewerDialog();
            AppContext.currentProject.setTextViewer(dlg);
        } catch (Exception e) {
            ErrorHandler.report(e);
        }
    }
}
