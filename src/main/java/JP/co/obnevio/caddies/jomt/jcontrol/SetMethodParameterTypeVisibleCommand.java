package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.MethodParameterPresentation;

/**
 * Toggles or sets whether method parameter types are shown on the selected presentations.
 */
public class SetMethodParameterTypeVisibleCommand extends SetVisibleCommand {

    /**
     * Called only after isApplicable accepted the object, so the cast cannot fail there.
     */
    protected boolean getVisibility(UPresentation i) {
        MethodParameterPresentation pres = (MethodParameterPresentation) i;
        return pres.getParameterTypeVisibility();
    }

    protected void setVisibility(UPresentation i, boolean visible) {
        MethodParameterPresentation pres = (MethodParameterPresentation) i;
        pres.setParameterTypeVisibility(visible);
    }

    protected boolean isApplicable(UPresentation i) {
        return i instanceof MethodParameterPresentation;
    }
}
