/*
 * Asks the project browser's presenter to select the sub-type inheritance kind; nothing else is
 * changed here.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.InheritanceKind;
import unnamed.Command;

/**
 * サブタイプのインスタンス化をセットするコマンド 
 *
 */
public class SetInhiretanceSubTypeCommand extends Command{
	public void perform() {
		AppContext.currentProject.getProjectBrowser().getPresenter().selectItem(InheritanceKind.SUB_TYPE);
	}
}
