/*
 * Supplies the include-specific pieces to the dependency creation mode: which end pairs are valid,
 * the message key for invalid ones, the figure, the command and the mode name.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IncludePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;

public class CreateIncludeMode extends CreateDependencyMode {
    public CreateIncludeMode() {}

    /**
     * Accepts only a use case figure at both ends; true means valid, and any other pairing gives
     * false.
     */
    protected boolean cancel() {
        if (endPresentations[0] instanceof UseCasePresentation &&
                endPresentations[1] instanceof UseCasePresentation) {
            return true;
        }
        return false;
    }

    protected String getInvalidMessage() {
        return "IncludeInvalid";
    }

    protected BinaryRelationPresentation createPresentation() {
        return new IncludePresentation();
    }

    protected CreateRelationCommand createCommand() {
        return new CreateIncludeCommand();
    }

    protected String getModeName() {
        return "CreateInclude";
    }
}
