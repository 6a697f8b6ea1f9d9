package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.Feature;
import unnamed.EntityStore;

/**
 * プロジェクトビューのクラスから属性を新規作成するCommandクラス。
 */
public class CreateAttributeFromPrjCommand extends CreateFeatureCommand {

    /**
	 * 提供された親クラス情報に応じて属性を作成して返す。
     * @param doc
	 * @param classifier 親クラス情報
     * @return 属性
     */
    protected Feature createFeature(EntityStore doc, Classifier classifier) {
    	// Same attribute creation as the other commands, but the parent classifier comes from the
    	// project view.
    	return createAttribute(doc, classifier);
    }

    /**
     * 親クラス情報を返す。
     * @return classifier
     */
    protected Classifier getTargetClassifier(){
        return getCurrentClassifier();
    }
}
