package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ElementFactory;
import unnamed.Classifier;
import unnamed.LoadContext;
import unnamed.Guard;

/**
* ノード生成（プロジェクトビュー版）コマンド
*/
public class CreateNodeFromPrjCommand extends CreateClassifierFromPrjCommand {

	/* (非 Javadoc)
	 * @see JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierFromPrjCommand#createElement(Guard, LoadContext)
	 */
	protected Classifier createElement(Guard doc, LoadContext container) {
		// Supplies a node as the element the base command creates in container.
		return ElementFactory.createNode(doc, container);
	}
}
