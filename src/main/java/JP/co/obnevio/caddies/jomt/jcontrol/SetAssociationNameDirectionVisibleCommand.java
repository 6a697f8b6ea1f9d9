/*
 * Plugs the association name-direction flag into the visibility hooks of SetVisibleCommand: only
 * association presentations qualify, and their flag is the value that is read and written.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

/**
 * The casts in getVisibility and setVisibility assume they only receive presentations accepted by
 * isApplicable.
 */
public class SetAssociationNameDirectionVisibleCommand
        extends
            SetVisibleCommand {

    // 矢印の表示・不表示切替
    protected boolean isApplicable(UPresentation next) {
        // Only association presentations can have their name-direction flag shown or hidden.
        return (next instanceof AssociationPresentation);
    }

    protected boolean getVisibility(UPresentation next) {
        return ((AssociationPresentation) next).getNameDirectionVisible();
    }

    protected void setVisibility(
            UPresentation next,
            boolean visibleValue) {
        ((AssociationPresentation) next).setNameDirectionVisible(
                visibleValue);
    }

}
