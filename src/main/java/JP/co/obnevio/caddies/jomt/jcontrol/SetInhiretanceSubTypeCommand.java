package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.InheritanceKind;
import unnamed.InteractionState;

/**
 * サブタイプのインスタンス化をセットするコマンド 
 *
 */
public class SetInhiretanceSubTypeCommand extends InteractionState{
	/**
	 * Hands the subtype kind to the model's command dispatcher; no selection or transaction is
	 * handled here.
	 */
	public void perform() {
		AppContext.currentProject.getProjectBrowser().getPresenter().selectItem(InheritanceKind.SUB_TYPE);
	}
}
