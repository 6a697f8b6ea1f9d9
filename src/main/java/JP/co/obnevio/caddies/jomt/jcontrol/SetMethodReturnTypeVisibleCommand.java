/*
 * Supplies SetVisibleCommand with a type test for presentations implementing ReturnTypeVisible,
 * plus a getter and setter for their return-type visibility.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.ReturnTypeVisible;

public class SetMethodReturnTypeVisibleCommand extends SetVisibleCommand {

    protected boolean getVisibility(UPresentation i) {
        // The cast assumes i passed isApplicable; any other type throws ClassCastException.
        ReturnTypeVisible pres = (ReturnTypeVisible) i;
        return pres.getReturnTypeVisibility();
    }

    protected void setVisibility(UPresentation i, boolean visible) {
        ReturnTypeVisible pres = (ReturnTypeVisible) i;
        pres.setReturnTypeVisibility(visible);
    }

    protected boolean isApplicable(UPresentation i) {
        return i instanceof ReturnTypeVisible;
    }
}
