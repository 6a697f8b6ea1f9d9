/*
 * Opens an editor for each diagram selected in the current project browser tab that belongs to the
 * project document. One OpenDiagramEditorCommand is reused and linked once per diagram.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;

import java.util.List;

import javax.swing.undo.StateEditable;

import unnamed.AppContext;
import unnamed.Camera;
import unnamed.Diagram;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;

/**
 * タブで選択されている図のエディタを開く。
 */
public class OpenDiagramEditorFromTabCommand extends Command {

    private EntityStore doc = null;

    public void perform() {
        try {
            List objs = AppContext.currentProject.getProjectBrowser().getCurrentTab().getSelection();

            if (objs == null) {
                return;
            }
           
            doc = AppContext.application.getProject().doc;

            OpenDiagramEditorCommand cmd = new OpenDiagramEditorCommand();

            for (Object diagram : objs ) {
                // Each item is cast to StateEditable for the containment test. A selected item
                // that is not StateEditable therefore ends the loop in the catch block, where the
                // error is reported.
                if( !doc.contains( (StateEditable) diagram ) ) continue;
                cmd.setViewInfo(new DiagramViewInfo((Diagram) diagram, new Camera()));
                linkTo(cmd);
            }
        } catch (Exception e) {
            ErrorHandler.report(e);
        }
    }
}
