package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.ElementFactory;
import unnamed.EntityStore;
import unnamed.Namespace;

public class CreateBoundaryClassCommand extends CreateClassifierCommand {

	/**
	 * 提供された情報に応じて境界クラスを作成して返す。
	 * @param doc 境界クラスが附属するドキュメント
	 * @param ns 境界クラスが所属する名前空間
	 * @return 境界クラス
	 */
	protected Classifier createElement(EntityStore doc, Namespace ns) {
		// Only the element factory call differs from the plain class command.
		return ElementFactory.createBoundary(doc, ns);
	}
}
