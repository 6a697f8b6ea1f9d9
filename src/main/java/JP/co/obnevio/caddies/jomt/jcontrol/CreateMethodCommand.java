package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.EntityStore;
import unnamed.Feature;

/**
 * 操作を作成するコマンドです。
 */
public class CreateMethodCommand extends CreateFeatureCommand {

    /**
     * コンストラクタ。
     */
    public CreateMethodCommand() {
    }

    /**
     * 操作を作成します。
     * @param dc ドキュメント
     * @param c 作成対象
     * @return 生成された操作
     */
    protected Feature createFeature(EntityStore dc, Classifier c) { return createMethod(dc, c); }

    /**
     * 操作の作成対象を取得します。
     * @return 作成対象
     */
    protected Classifier getTargetClassifier() { return getSelectedClassifier();}

}
