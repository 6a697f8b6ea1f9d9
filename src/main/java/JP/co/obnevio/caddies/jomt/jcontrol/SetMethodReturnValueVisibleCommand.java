package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.MethodReturnValuePresentation;

/**
 * Toggles or sets whether method return values are shown on the selected presentations.
 */
public class SetMethodReturnValueVisibleCommand extends SetVisibleCommand {

    /**
     * Called only after isApplicable accepted the object, so the cast is valid.
     */
    protected boolean getVisibility(UPresentation i) {
        MethodReturnValuePresentation pres = (MethodReturnValuePresentation) i;
        return pres.getReturnValueVisibility();
    }

    protected void setVisibility(UPresentation i, boolean visible) {
        MethodReturnValuePresentation pres = (MethodReturnValuePresentation) i;
        pres.setReturnValueVisibility(visible);
    }

    protected boolean isApplicable(UPresentation i) {
        return i instanceof MethodReturnValuePresentation;
    }
}
