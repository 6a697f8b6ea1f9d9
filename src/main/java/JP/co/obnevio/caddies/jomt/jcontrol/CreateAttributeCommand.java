package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.Feature;
import unnamed.EntityStore;

/**
 * クラス属性を作成するCommandクラス。
 */
public class CreateAttributeCommand extends CreateFeatureCommand {

    /**
	 * 提供された情報に応じて属性を作成して返す。
     * @param doc
	 * @param classifier 親クラス情報
     * @return 属性
     */
    protected Feature createFeature(EntityStore doc, Classifier classifier){
    	// Only the classifier lookup differs between the attribute commands; this one uses the
    	// current selection.
    	return createAttribute(doc, classifier);
    }

    /**
     * 親クラス情報を返す。
     * @return classifier
     */
    protected Classifier getTargetClassifier(){
        return getSelectedClassifier();
    }

}
