/*
 * Moves the operation selected in the property view down within its classifier.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ClassifierEditor;
import unnamed.Operation;

/**
 * プロパティビューにて操作を下へ移動するコマンド.
 */
public class DownMethodFromPropViewCommand extends EditMethodFromPropViewCommand {

    /**
     * {@inheritDoc}
     */
    protected void applyToOperation(Operation op, ClassifierEditor cp) {
        cp.moveOperationDown(op);
    }

}
