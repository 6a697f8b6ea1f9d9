/*
 * Supplies SetVisibleForObjectCommand with a getter and setter for the no-value attribute
 * visibility flag of object class presentations.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;

public class SetNoValueAttributeVisibleCommand extends SetVisibleForObjectCommand {

    protected boolean getNoValueAttributeVisibility(ObjectClassPresentation pres) {
        return pres.getNoValueAttributeVisibility();
    }

    protected void setNoValueAttributeVisibility(ObjectClassPresentation pres, boolean visible) {
        pres.setNoValueAttributeVisibility(visible);
    }
}
