/*
 * Configures pseudostate creation for initial states, pairing an InitialStatePresentation with a
 * CreateInitialStateCommand under the name CreateInitialState.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.InitialStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PseudoStatePresentation;

public class CreateInitialStateMode extends CreatePseudoStateMode {
    public CreateInitialStateMode() {}

    protected CreatePseudoStateCommand createCommand() {
        return new CreateInitialStateCommand();
    }

    protected PseudoStatePresentation createPresentation() {
        return new InitialStatePresentation();
    }

    protected String getCommandName() {
        return "CreateInitialState";
    }
}
