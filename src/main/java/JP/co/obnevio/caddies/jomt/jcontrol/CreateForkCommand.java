/*
 * Supplies the fork pseudo-state to the inherited pseudo-state command and names it from the
 * project's forkNum counter.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.PseudoState;
import unnamed.PseudostateFactory;

/**
 * フォークの 作成コマンドクラスです。
 *
 */
public class CreateForkCommand extends CreatePseudoStateCommand {

    /**
     * フォーク を生成します。
     * @param entityStore エンティティストア
	 * @return フォーク
     */
    protected PseudoState createModelElement(EntityStore entityStore) {
        PseudostateFactory psFactory = new PseudostateFactory(entityStore);
    	PseudoState fork = psFactory.createFork();
        // With forkNum at 0 the name is fork0 and the counter becomes 1.
        psFactory.setName("fork" + AppContext.getApplication().getProject().forkNum ++);
		return fork;
	}

}
