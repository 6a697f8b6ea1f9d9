/*
 * Closes the current project, first offering to save it when its store is modified. Yes runs a
 * save command and stops unless that save succeeded; Cancel stops; any other answer closes without
 * saving. The close itself is delegated to ClosePrjCommand with the same project.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import javax.swing.JOptionPane;

import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.Command;

public class ClosePrjSeqCommand extends Command {

    public void perform() {
        try {
            Project project = AppContext.projectManager.getCurrentProject();
            if (project.doc.isModified()) {
                int result = ErrorHandler.askQuestion(ErrorHandler.resourceBundle, "askSaveFile");

                if (result == JOptionPane.YES_OPTION) {
                    SavePrjSeqCommand command = new SavePrjSeqCommand();
                    linkTo(command);

                    if (command.getSucceeded()) {

                    } else {
                        return;
                    }

                } else if (result == JOptionPane.CANCEL_OPTION) {
                    return;
                }
            }

            ClosePrjCommand command = new ClosePrjCommand();
            command.setProject(project);
            linkTo(command);

        } catch (Exception ex) {
            ErrorHandler.handleException(ex);
        }
    }
}
