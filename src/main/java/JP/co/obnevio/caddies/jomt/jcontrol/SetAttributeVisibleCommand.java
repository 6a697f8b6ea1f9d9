/*
 * SetVisibleCommand subclass for classifier presentations: isApplicable accepts only
 * ClassifierPresentation, and the other two hooks read and write its all-attribute visibility
 * flag. Their casts throw ClassCastException for any other presentation, so they suit only
 * presentations that isApplicable accepts.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

/**
 * Toggles or sets whether the attribute compartment is shown on classifier presentations.
 */
public class SetAttributeVisibleCommand extends SetVisibleCommand {

    protected boolean isApplicable(UPresentation p) {
        return p instanceof ClassifierPresentation;
    }

    protected boolean getVisibility(UPresentation p) {
        ClassifierPresentation pres = (ClassifierPresentation) p;
        return pres.getAllAttributeVisibility();
    }

    protected void setVisibility(UPresentation p, boolean visible) {
        ClassifierPresentation pres = (ClassifierPresentation) p;
        pres.setAllAttributeVisibility(visible);
    }
}
