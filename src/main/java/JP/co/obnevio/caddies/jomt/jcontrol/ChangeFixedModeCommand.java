/*
 * A command whose perform does nothing, so running it changes neither the model nor the view.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Command;

public class ChangeFixedModeCommand
    extends Command {

    ////////////////////////////////////////////////////////////////////////////

    public void perform() {
    }

    ////////////////////////////////////////////////////////////////////////////

}
