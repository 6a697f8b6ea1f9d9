package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.ErrorHandler;
import unnamed.Command;

/**
 * The message popup's CreateBranchMessageMode item: draws a branch from the selected message. The
 * mode takes its parent message from the selection, so it is attached before the modes are reset;
 * the tool bar's way (SetMode) clears the selection first.
 */
public class CreateBranchMessageModeCommand extends Command {

    public void perform() {
        try {
            DiagramEditor editor = AppContext.currentProject.getActiveEditor();
            CreateBranchMessageMode mode = new CreateBranchMessageMode();
            // The mode is attached while the message is still selected, because the reset that
            // follows clears the selection.
            mode.attachEditor(editor);
            editor.getSelectionHandler().reset();
            editor.getSelectionHandler().addListener(mode);
            editor.setCurrentMode("CreateBranchMessageMode");
        } catch (Exception e) {
            // Any exception from these steps goes to ErrorHandler and is not rethrown.
            ErrorHandler.handle(e);
        }
    }
}
