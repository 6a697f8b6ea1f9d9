/*
 * Supplies SetVisibleCommand with a type test that picks out component instance presentations,
 * plus a getter and setter for their instance-name visibility flag.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

public class SetComponentInstanceNameVisibilityCommand extends SetVisibleCommand {

    protected boolean isApplicable(UPresentation p) {
        return p instanceof ComponentInstancePresentation;
    }

    protected boolean getVisibility(UPresentation p) {
        // The cast assumes p passed isApplicable; any other type throws ClassCastException.
        ComponentInstancePresentation pres = (ComponentInstancePresentation) p;
        return pres.getInstanceNameVisibility();
    }

    protected void setVisibility(UPresentation p, boolean visible) {
        ComponentInstancePresentation pres = (ComponentInstancePresentation) p;
        pres.setInstanceNameVisibility(visible);
    }
}
