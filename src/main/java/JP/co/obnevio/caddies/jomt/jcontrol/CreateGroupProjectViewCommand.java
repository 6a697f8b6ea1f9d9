/*
 * A command whose perform has an empty body, so running it changes nothing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Command;

public class CreateGroupProjectViewCommand extends Command {

    public void perform() {
    }
}
