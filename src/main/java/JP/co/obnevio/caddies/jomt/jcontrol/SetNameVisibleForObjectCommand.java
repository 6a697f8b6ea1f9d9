package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

/**
 * Toggles or sets whether the object name is shown on object and classifier role presentations.
 */
public class SetNameVisibleForObjectCommand extends SetVisibleCommand {

    /**
     * isApplicable accepts only ObjectPresentation, so this command leaves every other kind of
     * presentation unchanged.
     */
    protected boolean isApplicable(UPresentation p) {
        // The casts in the methods below rely on this type check having passed.
        return p instanceof ObjectPresentation;
    }

    /**
     * Reads the name flag of one target. Only called for targets that isApplicable accepted.
     */
    protected boolean getVisibility(UPresentation p) {
        ObjectPresentation pres = (ObjectPresentation) p;
        return pres.getNameVisibility();
    }

    protected void setVisibility(UPresentation p, boolean visible) {
        ObjectPresentation pres = (ObjectPresentation) p;
        pres.setNameVisibility(visible);
    }
}
