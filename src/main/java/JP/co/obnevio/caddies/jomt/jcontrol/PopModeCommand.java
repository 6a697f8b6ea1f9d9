package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.InteractionState;

public class PopModeCommand extends InteractionState {

    /**
     * Exceptions from finishing the selection handler go to ErrorHandler and never reach the
     * caller.
     */
    public void perform() {
        try {
            AppContext.currentProject.getActiveEditor().getSelectionHandler().popListener();
        } catch (Exception e) {
            ErrorHandler.handle(e);
        }
    }
}
