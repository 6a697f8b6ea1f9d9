/*
 * Configures pseudostate creation for merges, pairing a MergePresentation with a
 * CreateMergeCommand under the name CreateMerge.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.MergePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PseudoStatePresentation;

public class CreateMergeMode extends CreatePseudoStateMode {
    public CreateMergeMode() {}

    protected CreatePseudoStateCommand createCommand() {
        return new CreateMergeCommand();
    }

    protected PseudoStatePresentation createPresentation() {
        return new MergePresentation();
    }

    protected String getCommandName() {
        return "CreateMerge";
    }
}
