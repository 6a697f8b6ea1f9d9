package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

/**
 * Base of the visibility toggles on object presentations. Only ObjectClassPresentation targets
 * are changed; a subclass reads and writes the flag through the two hooks.
 */
public abstract class SetVisibleForObjectCommand extends SetVisibleCommand {

    /**
     * Narrows the targets to ObjectClassPresentation, so the casts in the two methods below cannot
     * fail for accepted targets.
     */
    protected boolean isApplicable(UPresentation pres) {
        return pres instanceof ObjectClassPresentation;
    }

    protected boolean getVisibility(UPresentation pres) {
        return getNoValueAttributeVisibility((ObjectClassPresentation) pres);
    }

    protected void setVisibility(UPresentation pres, boolean visible) {
        setNoValueAttributeVisibility((ObjectClassPresentation) pres, visible);
    }

    /**
     * Both hooks receive the target already cast, so a subclass only chooses which flag it reads
     * and writes.
     */
    protected abstract boolean getNoValueAttributeVisibility(ObjectClassPresentation pres);

    protected abstract void setNoValueAttributeVisibility(ObjectClassPresentation pres, boolean visible);
}
