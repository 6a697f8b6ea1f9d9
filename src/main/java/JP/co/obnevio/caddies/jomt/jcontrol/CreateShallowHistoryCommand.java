/*
 * Creates a shallow history pseudostate inside the state container that the inherited pseudostate
 * creation flow supplies. canExecute is checked first and refuses when the container already holds
 * a history. createModelElement then builds the pseudostate through PseudostateFactory and names
 * it from the project's running shallow history counter.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.PseudoState;
import unnamed.PseudostateFactory;
import unnamed.StateBuilder;

/**
 * 浅いヒストリー作成コマンド
 */
public class CreateShallowHistoryCommand
                                extends CreatePseudoStateCommand{

    /**
     * 状態の作成
     * @param _doc EntityStore
     * @return PseudoState
     */
    protected PseudoState createModelElement(EntityStore _doc) {

        PseudostateFactory creator = new PseudostateFactory(_doc);
        // The name is built after the state is created, and the factory applies it with setName.
        PseudoState state = creator.createShallowHistory();
        StringBuffer sb = new StringBuffer();
        // Post-increment: a counter of 0 names this state "ShallowHistory0" and advances the
        // counter to 1.
        sb.append("ShallowHistory") //$NON-NLS-1$
         .append(AppContext.application.getProject().shallowHistoryNum++);
        creator.setName(sb.toString());
        return state;
    }

    /**
     * 作成可能かどうかを返す。
     * @return 作成可能な場合は true
     */
    protected boolean canExecute() {
        StateBuilder linker = new StateBuilder();
        // A container may hold only one history pseudostate; a second attempt logs "HistoryExists"
        // and is refused.
        if(linker.hasHistory(container)) {
            ErrorHandler.log(ErrorHandler.category, "HistoryExists");     //$NON-NLS-1$
            return false;
        }else {
            return true;
        }

    }
}
