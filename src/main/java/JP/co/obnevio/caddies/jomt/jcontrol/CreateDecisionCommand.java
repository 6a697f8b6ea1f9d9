/*
 * Creates a choice pseudostate in the model for a decision node. Each one gets a name built from
 * "decision" and the current project's running decision counter.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.PseudoState;
import unnamed.PseudostateFactory;
import unnamed.AppContext;
import unnamed.EntityStore;

public class CreateDecisionCommand extends CreatePseudoStateCommand {
    
    /**
     * コンストラクタです。
     */
    public CreateDecisionCommand() {
        super();
    }
    
    /**
     * {@inheritDoc}
     */
    protected PseudoState createModelElement(EntityStore em) {
        PseudostateFactory f = new PseudostateFactory(em);
        PseudoState state = f.createChoice();
        // The counter is post-incremented, so a count of 3 names the node "decision3" and leaves
        // the count at 4.
        f.setName("decision" + AppContext.application.getCurrentProject().decisionNum++);
        
        return state;
    }
}
