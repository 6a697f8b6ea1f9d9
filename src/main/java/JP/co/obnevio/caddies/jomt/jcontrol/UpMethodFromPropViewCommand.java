package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ClassifierEditor;
import unnamed.Operation;

/**
 * プロパティビューにて操作を上へ移動するコマンド.
 */
public class UpMethodFromPropViewCommand extends EditMethodFromPropViewCommand {

    /**
     * {@inheritDoc}
     */
    protected void applyToOperation(Operation op, ClassifierEditor cp) {
        // Moves the operation up, inside the base transaction.
        cp.moveOperationUp(op);
    }

}
