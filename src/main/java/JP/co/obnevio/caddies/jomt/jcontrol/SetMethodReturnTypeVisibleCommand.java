package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.MethodReturnTypePresentation;

/**
 * Toggles or sets whether method return types are shown on the selected presentations.
 */
public class SetMethodReturnTypeVisibleCommand extends SetVisibleCommand {

    /**
     * Called only after isApplicable accepted the object, so the cast is valid.
     */
    protected boolean getVisibility(UPresentation i) {
        MethodReturnTypePresentation pres = (MethodReturnTypePresentation) i;
        return pres.getReturnTypeVisibility();
    }

    protected void setVisibility(UPresentation i, boolean visible) {
        MethodReturnTypePresentation pres = (MethodReturnTypePresentation) i;
        pres.setReturnTypeVisibility(visible);
    }

    protected boolean isApplicable(UPresentation i) {
        return i instanceof MethodReturnTypePresentation;
    }
}
