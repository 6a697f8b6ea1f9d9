package JP.co.obnevio.caddies.jomt.jcontrol;

import java.awt.Frame;

import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.PropertiesDialog;

/**
 * Opens the system properties dialog (the user settings of Jude.properties) over the main
 * window; its OK button stores and saves the changed settings.
 */
public class OpenPropertiesDialogCommand extends Command {

    public void perform() {
        try {
            // The same owner as WindowManager.setLookAndFeel, which updates this singleton.
            PropertiesDialog dialog =
                    PropertiesDialog.getInstance((Frame) AppContext
                                        .currentProject.getMainWindow()
                                        .getComponent());
            dialog.setVisible(true);
        } catch (Exception e) {
            // Exceptions are reported and not rethrown, so a failed open leaves the application
            // running.
            ErrorHandler.handleException(e);
        }
    }
}
