package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.InteractionState;

public class CreateGroupProjectViewCommand extends InteractionState {

    /**
     * Does nothing, so running this command leaves the project unchanged.
     */
    public void perform() {
    }
}
