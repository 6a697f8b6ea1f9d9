/*
 * Supplies the diagram mode for placing a shallow history pseudostate, pairing a
 * CreateShallowHistoryCommand with a ShallowHistoryPresentation for the inherited placement logic.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.PseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ShallowHistoryPresentation;

/**
 * Both factory methods return a fresh object on every call, so each placement gets its own command
 * and presentation.
 */
public class CreateShallowHistoryMode
                                extends CreatePseudoStateMode{

    /**
     * コマンドの作成
     * @return CreatePseudoStateCommand
     */
    protected CreatePseudoStateCommand createCommand() {
        return new CreateShallowHistoryCommand();
    }

    /**
     * プレゼンテーションの作成
     * @return PseudoStatePresentation
     */
    protected PseudoStatePresentation createPresentation(){
        return new ShallowHistoryPresentation();
    }

    /**
     * コマンド名を返す。
     * @return コマンド名
     */
    protected String getCommandName() {
        // A fixed identifier string, not a counter-based display name like the ones the commands
        // generate.
        return "CreateShallowHistory";  //$NON-NLS-1$
    }
}
