/*
 * Moves the parameter selected in the property view down within its operation.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Parameter2;
import unnamed.OperationView;

/**
 * プロパティビューにてパラメータを下へ移動するコマンド.
 */
public class DownParameterFromPropViewCommand extends EditParameterFromPropViewCommand {

    /**
     * {@inheritDoc}
     */
    protected void applyToParameter(Parameter2 param, OperationView oe) {
        oe.moveParameterDown(param);
    }

}
