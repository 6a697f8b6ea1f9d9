/*
 * Shows the current project's project window, if one exists and has not been disposed. Nothing is
 * shown while the current project reports itself busy.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.ModelElement2;
import unnamed.ProjectWindow;

public class OpenPropertyViewCommand extends Command {

    private ModelElement2 element;

    /**
     * インスタンスを構築する。
     */
    public OpenPropertyViewCommand() {
    }

    public void setElement(ModelElement2 model) {
        this.element = model;
    }

    public void perform() {
        //プロジェクトが Busy な場合
        if (AppContext.currentProject.isBusy()) {
            //Dialog を開かない。
            return;
        }
        // A missing or disposed window is skipped silently. Any exception raised while showing it
        // is reported instead of thrown.
        try {
            ProjectWindow dlg = AppContext.currentProject.getProjectWindow();
            if (dlg == null) {
                return;
            }

            if (dlg.isDisposed()) {
                return;
            }
            dlg.show();

        } catch (Exception ex) {
            ErrorHandler.report(ex);
        }
    }
}
