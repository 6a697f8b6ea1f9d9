/*
 * Pops the top listener off the active editor's selection handler and hands any exception to
 * ErrorHandler.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.Command;

public class PopModeCommand extends Command {

    public void perform() {
        try {
            AppContext.currentProject.getActiveEditor().getSelectionHandler().popListener();
        } catch (Exception e) {
            ErrorHandler.handle(e);
        }
    }
}
