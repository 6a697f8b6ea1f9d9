/*
 * Supplies SetVisibleCommand with a type test that picks out node instance presentations, plus a
 * getter and setter for their instance-type visibility flag.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

public class SetNodeInstanceTypeVisibilityCommand extends SetVisibleCommand {

    protected boolean isApplicable(UPresentation p) {
        return p instanceof NodeInstancePresentation;
    }

    protected boolean getVisibility(UPresentation p) {
        // The cast assumes p passed isApplicable; any other type throws ClassCastException.
        NodeInstancePresentation pres = (NodeInstancePresentation) p;
        return pres.getInstanceTypeVisibility();
    }

    protected void setVisibility(UPresentation p, boolean visible) {
        NodeInstancePresentation pres = (NodeInstancePresentation) p;
        pres.setInstanceTypeVisibility(visible);
    }
}
