/*
 * Duplicates the selection by running a fresh copy command and then a paste command, in that
 * order, through linkTo; an exception from either goes to the shared error handler.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ErrorHandler;
import unnamed.Command;

public class CloneCommand extends Command {

    public CopyCommand copyCommand;
    public PasteCommand pasteCommand;

    public CloneCommand() {

        copyCommand = new CopyCommand();
        pasteCommand = new PasteCommand();
    }

    public void perform() {
        try {
            linkTo(copyCommand);
            linkTo(pasteCommand);

        } catch (Exception ex) {
            ErrorHandler.handleException(ex);
        }
    }
}
