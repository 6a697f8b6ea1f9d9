/*
 * SetVisibleCommand subclass for state presentations: isApplicable accepts only StatePresentation,
 * and the other two hooks read and write its all-action visibility flag. Their casts throw
 * ClassCastException for any other presentation, so they suit only presentations that isApplicable
 * accepts.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.StatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

/**
 * Toggles or sets whether the actions of states are shown on state presentations.
 */
public class SetActionVisibleCommand extends SetVisibleCommand {

    protected boolean isApplicable(UPresentation p) {
        return p instanceof StatePresentation;
    }

    protected boolean getVisibility(UPresentation p) {
        StatePresentation pres = (StatePresentation) p;
        return pres.getAllActionVisibility();
    }

    protected void setVisibility(UPresentation p, boolean visible) {
        StatePresentation pres = (StatePresentation) p;
        pres.setAllActionVisibility(visible);
    }
}
