/*
 * Asks ErrorHandler to report the askFeedback message at ErrorHandler's current level, and passes
 * any exception raised while reporting to ErrorHandler.handle.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ErrorHandler;
import unnamed.Command;

public class BugInfoCommand extends Command {

    public BugInfoCommand() {}

    ////////////////////////////////////////////////////////////////////////////

    public void perform() {
        try {
            ErrorHandler.reportWithLevel(ErrorHandler.level,
                                         "askFeedback");
        } catch (Exception e) {
            ErrorHandler.handle(e);
        }
    }

    ////////////////////////////////////////////////////////////////////////////

}
