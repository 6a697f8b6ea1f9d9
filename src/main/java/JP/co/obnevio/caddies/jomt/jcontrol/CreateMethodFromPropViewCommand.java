package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.EntityStore;
import unnamed.Feature;

/**
 * プロパティビューから操作を作成するコマンドです。
 */
public class CreateMethodFromPropViewCommand extends CreateFeatureCommand {

    /**
     * コンストラクタ。
     */
    public CreateMethodFromPropViewCommand() {
    }

    /**
     * 操作を作成します。
     * @param dc ドキュメント
     * @param c 作成対象
     * @return 生成された操作
     */
    protected Feature createFeature(EntityStore dc, Classifier c) {

        // Same operation building as the other method-creation commands; only where the classifier
        // comes from differs.
        return createMethod(dc, c);
    }

    /**
     * 操作の作成対象を取得します。
     * @return 作成対象
     */
    protected Classifier getTargetClassifier() {

        // The target classifier is the one shown in the property view, not the diagram selection.
        return getPropViewClassifier();
    }
}
