package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.InteractionState;

/**
 * perform is empty, so running this command changes nothing.
 */
public class ChangeFixedModeCommand
    extends InteractionState {

    ////////////////////////////////////////////////////////////////////////////

    public void perform() {
    }

    ////////////////////////////////////////////////////////////////////////////

}
