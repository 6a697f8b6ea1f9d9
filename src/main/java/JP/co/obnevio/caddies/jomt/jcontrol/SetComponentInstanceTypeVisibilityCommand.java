/*
 * Supplies SetVisibleCommand with a type test that picks out component instance presentations,
 * plus a getter and setter for their instance-type visibility flag.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

public class SetComponentInstanceTypeVisibilityCommand extends SetVisibleCommand {

    protected boolean isApplicable(UPresentation p) {
        return p instanceof ComponentInstancePresentation;
    }

    protected boolean getVisibility(UPresentation p) {
        // The cast assumes p passed isApplicable; any other type throws ClassCastException.
        ComponentInstancePresentation pres = (ComponentInstancePresentation) p;
        return pres.getInstanceTypeVisibility();
    }

    protected void setVisibility(UPresentation p, boolean visible) {
        ComponentInstancePresentation pres = (ComponentInstancePresentation) p;
        pres.setInstanceTypeVisibility(visible);
    }
}
