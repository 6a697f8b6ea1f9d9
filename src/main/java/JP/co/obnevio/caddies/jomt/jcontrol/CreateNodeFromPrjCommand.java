/*
 * Project-browser variant for nodes. Its createElement lets CreateClassifierFromPrjCommand build a
 * Node through ElementFactory inside the selected package container.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ElementFactory;
import unnamed.Classifier;
import unnamed.PackageElement;
import unnamed.EntityStore;

/**
* ノード生成（プロジェクトビュー版）コマンド
*/
public class CreateNodeFromPrjCommand extends CreateClassifierFromPrjCommand {

	/* (非 Javadoc)
	 * @see JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierFromPrjCommand#createElement(EntityStore, LoadContext)
	 */
	protected Classifier createElement(EntityStore doc, PackageElement container) {
		return ElementFactory.createNode(doc, container);
	}
}
