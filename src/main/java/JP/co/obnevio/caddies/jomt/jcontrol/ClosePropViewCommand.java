/*
 * Removes the selected child window of the current project when it is a property view controller;
 * with any other selection it does nothing, and exceptions go to the shared error handler.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.PropertyViewController;
import unnamed.ErrorHandler;
import unnamed.InputDispatcher;
import unnamed.Command;

/**
 * 閉じるコマンドクラス。
 */
public class ClosePropViewCommand extends Command {

    public void perform() {
        try {
            InputDispatcher inputDispatcher = AppContext.currentProject.getSelectedChild();
            if (!(inputDispatcher instanceof PropertyViewController)) {
                return;
            }
            PropertyViewController emodel = (PropertyViewController)inputDispatcher;
            AppContext.currentProject.removeWindow(emodel);
        } catch (Exception ex) {
            ErrorHandler.handleException(ex);
        }
    }
}
