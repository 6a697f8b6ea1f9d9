/*
 * Opens the diagram behind the first entry selected in the project tree by linking an
 * OpenDiagramEditorCommand, and reports any error.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;

import unnamed.Camera;
import unnamed.Diagram;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.AppContext;
import unnamed.PresentationWrapper;

/**
 * ビジネスロジック調整用のクラスです。
 * 
 */
public class OpenDiagramEditorFromPrjCommand extends Command {
    
    /**
     * ブランチに含まれる図を開きます。
     */
    public void perform() {
        try {
            Object[] objs = AppContext.currentProject.getProjectTreeWindow().getActiveView().getSelectedObjects();
            if (objs == null || objs.length == 0) {
                return;
            }
            if (!(objs[0] instanceof PresentationWrapper)) {
                return;
            }
            Object diagram = ((PresentationWrapper) objs[0]).getContext();
            OpenDiagramEditorCommand cmd = new OpenDiagramEditorCommand();
            // A stored DiagramViewInfo is used as is, keeping its camera. A bare Diagram gets a
            // view info with a fresh camera, and any other context opens nothing.
            if (diagram instanceof DiagramViewInfo) {
                cmd.setViewInfo((DiagramViewInfo) diagram);
            } else if (diagram instanceof Diagram) {
                cmd.setViewInfo(new DiagramViewInfo((Diagram) diagram, new Camera()));
            } else {
                return;
            }
            linkTo(cmd);
        } catch (Exception e) {
            ErrorHandler.report(e);
        }
    }

}
