/*
 * Opens the map window. If the project already has one, nothing happens; otherwise a 300 by 300
 * dialog is shown, holding a diagram view panel that takes move and resize input modes.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.awt.Point;

import unnamed.AppContext;
import unnamed.InputMode;
import unnamed.DiagramViewPanel;
import unnamed.DiagramWindowAdapter;
import unnamed.ErrorHandler;
import unnamed.Command;

/**
 * このクラスは、マップウィンドウを表示するためのコマンドです。
 */
public class OpenMapWindowCommand extends Command {

    public void perform() {
        try {
            if (AppContext.currentProject.getMapWindow() != null) {
                return;
            }

            Project project = AppContext.application.getProject();
            DiagramViewPanel panel = new DiagramViewPanel(project);
            DiagramWindowAdapter window = new DiagramWindowAdapter(panel);
            window.getDialog().setTitle("Map Window");
            window.getDialog().setLocation(new Point(300, 400));
            window.getDialog().setSize(300, 300);
            window.getDialog().setVisible(true);

            InputMode[] modes = new InputMode[]{new MapMoveMode(panel), new MapResizeMode(panel)};
            panel.setListeners(modes);

            // The map shows the editor that is current when it opens; it takes a diagram only
            // while active.
            panel.setActive(true);
            panel.setDiagram(AppContext.currentProject.getCurrentEditor());
            // The window is stored on the project, where the check at the start of perform looks
            // for it. The panel is also registered as an editor.
            AppContext.currentProject.setMapWindow(window);
            AppContext.currentProject.addEditor(panel);

        } catch (Exception e) {
            ErrorHandler.report(e);
        }
    }

}
