package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ExtendPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;

/**
 * Extend関係を作成するモードです。
 *
 */
public class CreateExtendMode extends CreateDependencyMode {

    /**
     * 両端がユースケースかを判定します。
     * @return 両端がユースケースならTrue、それ以外はFalse
     */
    protected boolean cancel() {
	    // Only a pair whose two ends are both use case presentations gives true; every other pair
	    // gives false.
	    if ((endPresentations[0] instanceof UseCasePresentation) && (endPresentations[1] instanceof UseCasePresentation)) {
            return true;
		}
	    return false;
	}

    /**
     * エラーメッセージ get します。
     * @return エラーメッセージ
     */
    protected String getInvalidMessage() {
	    // Identifier returned for a pair of ends this mode does not accept.
	    return "ExtendInvalid";
	}

    /**
     * Extend 関係のプレゼンテーションを生成します。
	 * @return Extend関係のプレゼンテーション
     */
    protected BinaryRelationPresentation createPresentation() {
		// Each new relation gets its own presentation instance.
		return new ExtendPresentation();
	}

    /**
     * Extend 関係を作成するコマンドを生成します。
     * @return Extend 関係を作成するコマンド
     */
    protected CreateRelationCommand createCommand() {
		return new CreateExtendCommand();
	}

    /**
     * モード名を get します。
	 * @return モード名
     */
    protected String getModeName() {
        return "CreateExtend";
    }
}
