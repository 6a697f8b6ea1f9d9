/*
 * Supplies SetVisibleCommand with a type test for presentations implementing
 * ParameterDisplayOptions, plus a getter and setter for their parameter visibility.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.ParameterDisplayOptions;

public class SetMethodParameterVisibleCommand extends SetVisibleCommand {

    protected boolean getVisibility(UPresentation i) {
        // The cast assumes i passed isApplicable; any other type throws ClassCastException.
        ParameterDisplayOptions pres = (ParameterDisplayOptions) i;
        return pres.getParameterVisibility();
    }

    protected void setVisibility(UPresentation i, boolean visible) {
        ParameterDisplayOptions pres = (ParameterDisplayOptions) i;
        pres.setParameterVisibility(visible);
    }

    protected boolean isApplicable(UPresentation i) {
        return i instanceof ParameterDisplayOptions;
    }
}
