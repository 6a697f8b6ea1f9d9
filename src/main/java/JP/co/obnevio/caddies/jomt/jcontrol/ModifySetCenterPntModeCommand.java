/*
 * Copies the selected state of the active diagram's center-point toggle button into the diagram's
 * view settings.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import java.awt.Component;

import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.Command;

/**
 * 中心点モード.
 */
public class ModifySetCenterPntModeCommand extends Command {

    /**
     * 実行します。
     */
    public void perform() {
        //アクティブなダイアグラムを取得
        DiagramEditor editor = AppContext.currentProject.getActiveDiagramEditor();
        JToolBar toolBar = editor.getToolBar();
        JToggleButton button = null;
        // Takes the first JToggleButton on the toolbar whose action command is
        // "ModifySetCenterPntMode"; other components are skipped.
        for (int i = 0; i < toolBar.getComponentCount(); i++) {
            Component comp = toolBar.getComponentAtIndex(i);
            if (comp instanceof JToggleButton) {
                if (((JToggleButton) comp).getActionCommand().equals("ModifySetCenterPntMode")) {
                    button = (JToggleButton) comp;
                    break;
                }
            }
        }
        // The mode is set to the button's current state rather than flipped, so repeated calls
        // give the same result.
        editor.getDiagramView().getViewInfo().setSetCenterPntMode(button.isSelected());
    }
}
