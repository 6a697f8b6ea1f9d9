/*
 * Creates an initial pseudostate, but first refuses when the container already holds one, showing
 * the InitialStateExists message and returning false from canExecute.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.StateBuilder;
import unnamed.PseudoState;
import unnamed.PseudostateFactory;
import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;

public class CreateInitialStateCommand extends CreatePseudoStateCommand {
    public CreateInitialStateCommand() {}

    protected boolean canExecute() {
        if (new StateBuilder().hasInitial(container)) {
            ErrorHandler.showMessage(ErrorHandler.owner, "InitialStateExists");
            return false;
        } else {
            return true;
        }
    }

    /**
     * The name is InitialState followed by the project counter, read and then incremented: a
     * counter of 2 gives InitialState2 and leaves 3 for the next one.
     */
    protected PseudoState createModelElement(EntityStore doc) {
        PseudostateFactory f = new PseudostateFactory(doc);
        PseudoState initial = f.createInitial();
        StringBuffer buffer = new StringBuffer();
        buffer.append("InitialState");
        buffer.append(AppContext.application.getProjectState().initialStateNum++);
        String initialStateName = buffer.toString();
        f.setName(initialStateName);
        return initial;
    }
}
