/*
 * Builds the model association for a new association presentation from the source and target
 * classifiers, with the navigability of the first end set by a flag.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.ConnectionOwner;
import unnamed.EntityStore;
import unnamed.AssociationEditor;
import unnamed.ModelElement2;

/**
 * 関連プレゼンテーションを作成するCommandクラス。
 */
public class CreateAssociationCommand extends CreateRelationCommand {

    /**
     * コンストラクタ
     */
    public CreateAssociationCommand() {
        super();
    }

    /**
     * 提供された情報に応じてリレーションを作成して返す。
     * @param doc 関連が附属するドキュメント
     * @return 関連
     */
    protected ModelElement2 createRelation(EntityStore doc) {
    	// Index 0 holds the source model and index 1 the target; the casts fail if either end
    	// model is not a Classifier.
    	Classifier[] ends = new Classifier[2];
    	ends[0] = (Classifier)source.getModel();
    	ends[1] = (Classifier)target.getModel();

    	ConnectionOwner conAssoc = new AssociationEditor(doc).createAssociation(ends);
	    if (navigable) {
	        conAssoc.getConnection(0).setNavigable(true);
	    } else {
	        conAssoc.getConnection(0).setNavigable(false);
	    }
	    // Connection 1 is navigable in every case; only connection 0 follows the flag.
	    conAssoc.getConnection(1).setNavigable(true);

	    return conAssoc;
    }

    /**
     * 作成する関連の方向を指定する。
     * @param navigable 最初の端を誘導可能にする場合true
     */
    public void setNavigable(boolean navigable){
        this.navigable = navigable;
    }

    private boolean navigable = true;
}
