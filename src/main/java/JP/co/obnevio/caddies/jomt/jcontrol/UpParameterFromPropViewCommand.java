package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ParameterElement;
import unnamed.OperationView;

/**
 * プロパティビューにてパラメータを上へ移動するコマンド.
 */
public class UpParameterFromPropViewCommand extends EditParameterFromPropViewCommand {

    /**
     * {@inheritDoc}
     */
    protected void applyToParameter(ParameterElement param, OperationView oe) {
        // Moves the parameter up, inside the base transaction.
        oe.moveParameterUp(param);
    }

}
