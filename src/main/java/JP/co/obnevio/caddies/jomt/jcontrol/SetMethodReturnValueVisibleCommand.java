/*
 * Supplies SetVisibleCommand with a type test for presentations implementing
 * MessageDisplayOptions, plus a getter and setter for their return-value visibility.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.MessageDisplayOptions;

public class SetMethodReturnValueVisibleCommand extends SetVisibleCommand {

    protected boolean getVisibility(UPresentation i) {
        // The cast assumes i passed isApplicable; any other type throws ClassCastException.
        MessageDisplayOptions pres = (MessageDisplayOptions) i;
        return pres.getReturnValueVisibility();
    }

    protected void setVisibility(UPresentation i, boolean visible) {
        MessageDisplayOptions pres = (MessageDisplayOptions) i;
        pres.setReturnValueVisibility(visible);
    }

    protected boolean isApplicable(UPresentation i) {
        return i instanceof MessageDisplayOptions;
    }
}
