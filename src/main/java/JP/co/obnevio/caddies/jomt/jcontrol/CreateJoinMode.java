/*
 * Configures pseudostate creation for joins, pairing a JoinPresentation with a CreateJoinCommand
 * under the name CreateJoin.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.JoinPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PseudoStatePresentation;

public class CreateJoinMode extends CreatePseudoStateMode {
    public CreateJoinMode() {}

    protected CreatePseudoStateCommand createCommand() {
        return new CreateJoinCommand();
    }

    protected PseudoStatePresentation createPresentation() {
        return new JoinPresentation();
    }

    protected String getCommandName() {
        return "CreateJoin";
    }
}
