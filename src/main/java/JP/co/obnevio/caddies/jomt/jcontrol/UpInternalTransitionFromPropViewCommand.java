package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.StateEditor;
import unnamed.Transition;

/**
 * プロパティビューにて内部遷移列を上へ移動するコマンド.
 */
public class UpInternalTransitionFromPropViewCommand extends EditInternalTransitionFromPropViewCommand {

    /**
     * {@inheritDoc}
     */
    protected void applyToInternalTransition(Transition trans, StateEditor te) {
        // Moves the transition up in its owning state's list, inside the base transaction.
        te.moveTransitionEarlier(trans);
    }

}
