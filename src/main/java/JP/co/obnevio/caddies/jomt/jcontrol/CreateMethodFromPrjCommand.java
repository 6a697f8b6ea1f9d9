package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.EntityStore;
import unnamed.Feature;

/**
 * 図ツリーから操作を作成するコマンドです。
 */
public class CreateMethodFromPrjCommand extends CreateFeatureCommand {

    /**
     * コンストラクタ。
     */
    public CreateMethodFromPrjCommand() {
    }

    /**
     * 操作を作成します。
     * @param dc ドキュメント
     * @param c 作成対象
     * @return 生成された操作
     */
    protected Feature createFeature(EntityStore dc, Classifier c) {

        // Builds the operation the same way as the other method-creation commands; only the target
        // source differs.
        return createMethod(dc, c);
    }

    /**
     * 操作の作成対象を取得します。
     * @return 作成対象
     */
    protected Classifier getTargetClassifier() {

        // The target classifier comes from the project tree selection, not from the diagram.
        return getCurrentClassifier();
    }
}
