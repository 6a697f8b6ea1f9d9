/*
 * A Command whose perform() body is empty, so running it changes nothing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Command;

public class ExportXMICommand extends Command {
    public ExportXMICommand() {
        super();
    }

    private boolean exportEnabled = true;

    public void perform() {
    }
}
