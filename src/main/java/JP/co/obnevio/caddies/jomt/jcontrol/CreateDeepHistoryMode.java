/*
 * Ties the deep-history figure to its command: a DeepHistoryPresentation for the drawing, a
 * CreateDeepHistoryCommand for the model change, and the command name "CreateDeepHistory".
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DeepHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PseudoStatePresentation;

public class CreateDeepHistoryMode extends CreatePseudoStateMode {
    
    /**
     * コンストラクタです。
     */
    public CreateDeepHistoryMode() {
        super();
    }
    
    /**
     * {@inheritDoc}
     */
    protected PseudoStatePresentation createPresentation() {
        return new DeepHistoryPresentation();
    }
    
    /**
     * {@inheritDoc}
     */
    protected CreatePseudoStateCommand createCommand() {
        return new CreateDeepHistoryCommand();
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getCommandName() {
        return "CreateDeepHistory";
    }
}
