/*
 * Posts a ModelUpdate message, then a ClosePropView message, when performed.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Command;

public class PropViewUpdateCloseSeqCommand extends Command  {

    public void perform() {
        postMessage("ModelUpdate");
        postMessage("ClosePropView");
    }

}
