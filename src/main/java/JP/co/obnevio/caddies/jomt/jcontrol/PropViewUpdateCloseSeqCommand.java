package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.InteractionState;

public class PropViewUpdateCloseSeqCommand extends InteractionState  {

    /**
     * Posts ModelUpdate first, then ClosePropView.
     */
    public void perform() {
        postMessage("ModelUpdate");
        postMessage("ClosePropView");
    }

}
