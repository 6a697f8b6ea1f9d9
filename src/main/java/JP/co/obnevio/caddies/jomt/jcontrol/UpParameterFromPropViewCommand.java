package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Parameter2;
import unnamed.OperationView;

/**
 * プロパティビューにてパラメータを上へ移動するコマンド.
 */
public class UpParameterFromPropViewCommand extends EditParameterFromPropViewCommand {

    /**
     * {@inheritDoc}
     */
    protected void applyToParameter(Parameter2 param, OperationView oe) {
        // Moves the parameter up, inside the base transaction.
        oe.moveParameterUp(param);
    }

}
