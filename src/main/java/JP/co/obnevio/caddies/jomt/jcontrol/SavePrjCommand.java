/*
 * Saves the current project to its existing document location and shows a wait cursor on the main
 * view while it runs. The cursor in use before the save is restored on every path that returns
 * normally.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.awt.Component;
import java.awt.Cursor;
import java.io.IOException;

import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.Command;

public class SavePrjCommand extends Command {

    public void perform() {
        // 保存実行中は WAIT カーソルを表示する。
        Component c = AppContext.currentProject.getMainView().getComponent();
        Cursor currentCursor = c.getCursor();
        c.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            Project project = AppContext.application.getCurrentProject();
            if (project == null) {
                // プロジェクトがない場合、カーソルを元に戻す。
                c.setCursor(currentCursor);
                return;
            }
            try {
                project.doc.save();
            } catch (IOException exc) {
                ErrorHandler.showMessage(ErrorHandler.messageType,
                        "tellSaveFail");
            }
            // The canvas is repainted even after an IOException, because that exception is handled
            // in the inner catch.
            AppContext.currentProject.getMainView().repaintCanvas();
        } catch (Exception exc) {
            ErrorHandler.handle(exc);
        }
        // 保存終了後、カーソルを元に戻す。
        c.setCursor(currentCursor);
    }

}
