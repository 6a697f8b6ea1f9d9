package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.EditorModel;
import unnamed.ErrorHandler;
import unnamed.InputDispatcher;
import unnamed.Command;

/**
 * 閉じるコマンドクラス。
 */
public class ClosePropViewCommand extends Command {

    /**
     * Does nothing unless the active view is an editor model; otherwise closes that editor's
     * property view.
     */
    public void perform() {
        try {
            InputDispatcher inputDispatcher = AppContext.currentProject.getSelectedChild();
            if (!(inputDispatcher instanceof EditorModel)) {
                return;
            }
            EditorModel emodel = (EditorModel)inputDispatcher;
            AppContext.currentProject.removeWindow(emodel);
        } catch (Exception ex) {
            ErrorHandler.handleException(ex);
        }
    }
}
