package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

/**
 * Toggles or sets whether the base classifier name is shown on object and classifier role presentations.
 */
public class SetBaseVisibleForObjectCommand extends SetVisibleCommand {

    protected boolean isApplicable(UPresentation p) {
        // The casts in the methods below rely on this type check having passed.
        return p instanceof ObjectPresentation;
    }

    protected boolean getVisibility(UPresentation p) {
        // A presentation that is not an ObjectPresentation fails this cast with
        // ClassCastException.
        ObjectPresentation pres = (ObjectPresentation) p;
        return pres.getBaseVisibility();
    }

    protected void setVisibility(UPresentation p, boolean visible) {
        ObjectPresentation pres = (ObjectPresentation) p;
        // Changes only the presentation passed in, not other presentations of the same base.
        pres.setBaseVisibility(visible);
    }
}
