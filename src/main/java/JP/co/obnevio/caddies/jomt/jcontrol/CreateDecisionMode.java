/*
 * Ties the decision figure to its command: a DecisionPresentation for the drawing, a
 * CreateDecisionCommand for the model change, and the command name "CreateDecision".
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DecisionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PseudoStatePresentation;

public class CreateDecisionMode extends CreatePseudoStateMode {
    
    /**
     * コンストラクタです。
     */
    public CreateDecisionMode() {
        super();
    }
    
    /**
     * {@inheritDoc}
     */
    protected PseudoStatePresentation createPresentation() {
        return new DecisionPresentation();
    }
    
    /**
     * {@inheritDoc}
     */
    protected CreatePseudoStateCommand createCommand() {
        return new CreateDecisionCommand();
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getCommandName() {
        return "CreateDecision";
    }
}
