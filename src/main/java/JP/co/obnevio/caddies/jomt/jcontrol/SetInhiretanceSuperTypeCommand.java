/*
 * Asks the project browser's presenter to select the super-type inheritance kind; nothing else is
 * changed here.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.InheritanceKind;
import unnamed.Command;

/**
 * スーパータイプのインスタンス化をセットするコマンド 
 *
 */
public class SetInhiretanceSuperTypeCommand extends Command{
	public void perform() {
		AppContext.currentProject.getProjectBrowser().getPresenter().selectItem(InheritanceKind.SUPER_TYPE);
	}
}
