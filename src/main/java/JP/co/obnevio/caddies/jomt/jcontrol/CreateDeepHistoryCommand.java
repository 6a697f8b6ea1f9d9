/*
 * Creates a deep-history pseudostate, named "DeepHistory" plus the project's running counter. It
 * refuses to run when the target container already has a history state.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.StateBuilder;
import unnamed.PseudoState;
import unnamed.PseudostateFactory;
import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;

public class CreateDeepHistoryCommand extends CreatePseudoStateCommand {
    
    /**
     * コンストラクタです。
     */
    public CreateDeepHistoryCommand() {
        super();
    }
    
    /**
     * {@inheritDoc}
     */
    protected PseudoState createModelElement(EntityStore em) {
        PseudostateFactory f = new PseudostateFactory(em);
        PseudoState state = f.createDeepHistory();
        // Post-increment: a count of 0 gives "DeepHistory0" and leaves the count at 1.
        f.setName("DeepHistory" + AppContext.application.getCurrentProject().deepHistoryNum++);
        
        return state;
    }
    
    /**
     * {@inheritDoc}
     */
    protected boolean canExecute() {
        // The check covers any history in the container. When one exists, a "HistoryExists"
        // warning is shown and the command does not run.
        if (new StateBuilder().hasHistory(container)) {
            ErrorHandler.showWarning(
            		ErrorHandler.owner,
                "HistoryExists");
            return false;
        }
        else {
            return true;
        }
    }
}
