/*
 * Lets the SetVisibleCommand machinery switch attribute value display on object presentations:
 * only ObjectClassPresentation targets qualify, and the two hooks read and write their value
 * visibility.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

/**
 * Toggles or sets whether attribute link values are shown on object presentations.
 */
public class SetObjectAttributeValueVisibleCommand extends SetVisibleCommand {

    protected boolean isApplicable(UPresentation p) {
        return p instanceof ObjectClassPresentation;
    }

    protected boolean getVisibility(UPresentation p) {
        // The cast holds only for presentations that isApplicable has accepted.
        ObjectClassPresentation pres = (ObjectClassPresentation) p;
        return pres.getValueVisibility();
    }

    protected void setVisibility(UPresentation p, boolean visible) {
        ObjectClassPresentation pres = (ObjectClassPresentation) p;
        pres.setValueVisibility(visible);
    }
}
