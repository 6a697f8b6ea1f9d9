/*
 * Switches the main toolbar to the mode named by the label, after posting a ModifyName message;
 * with no label set, perform does nothing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.Command;

public class SetModeCommand extends Command {
    private String mode = null;

    public void setLabel(String label) {
        mode = label;
    }

    public void perform() {
        if (mode == null) return;
        try {
            postMessage("ModifyName");
            AppContext.mainToolbar.activateSetMode(mode);
        } catch (Exception e) {
            ErrorHandler.handle(e);
        }
    }
}
