/*
 * Posts a ModifyName message, then activates DefaultSelectionMode on the main toolbar. Any
 * exception goes to ErrorHandler and is not rethrown.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.Command;

public class DefaultSelectionModeCommand extends Command {

    public void perform() {
        try {
            postMessage("ModifyName");
            AppContext.mainToolbar.activateMode("DefaultSelectionMode");
        } catch (Exception e) {
            ErrorHandler.handle(e);
        }
    }
}
