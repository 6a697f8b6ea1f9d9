package JP.co.obnevio.caddies.jomt.jcontrol;

import java.awt.Frame;

import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.VersionDialog;
import unnamed.UIUtil;

/**
 * Shows the About box (VersionDialog: the version logo, the version and the copyright) over the
 * main window.
 */
public class OpenVersionDialogCommand extends Command {

    public void perform() {
        try {
            // A new dialog is created on every call, with the main window as owner.
            VersionDialog dialog =
                    new VersionDialog((Frame) AppContext
                                      .currentProject.getMainWindow()
                                      .getComponent());
            // The dialog is centered before it is shown, so it never appears in its default place.
            UIUtil.centerWindow(dialog);
            dialog.setVisible(true);
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
    }
}
