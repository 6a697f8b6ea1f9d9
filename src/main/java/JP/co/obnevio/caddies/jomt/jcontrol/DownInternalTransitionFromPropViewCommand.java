/*
 * Moves the internal transition selected in the property view one place later within its state.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.StateEditor;
import unnamed.Transition;

/**
 * プロパティビューにて内部遷移列を下へ移動するコマンド.
 */
public class DownInternalTransitionFromPropViewCommand extends EditInternalTransitionFromPropViewCommand {

    /**
     * {@inheritDoc}
     */
    protected void applyToInternalTransition(Transition trans, StateEditor te) {
        te.moveTransitionLater(trans);
    }

}
