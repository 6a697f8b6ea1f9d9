package JP.co.obnevio.caddies.jomt.jmodel;

import unnamed.FinalState;
import unnamed.ModelElement2;

/**
 * 終了状態ステートを表現するプレゼンテーションです。
 */
public class FinalStatePresentation extends StatePresentation {
	
	public static final long serialVersionUID = 7568051249719237742L;

    /**
	 * @param model データモデル
     * @return 引数のモデルが最終状態ならtrue
	 */
	protected boolean isValidModel(ModelElement2 model) {
		if (model instanceof FinalState && super.isValidModel(model)) {
			return true;
		}
		return false;
	}
	
    /**
     * 終了状態ステート
	 * @return モデルオブジェクトを返します。
	 */
	public FinalState getFinalState() {
		return (FinalState) getModel();
	}
	
	/**
     * 横幅を変更します。(縦横同じ比率です)
	 *
     * @param w 横幅
	 */
	public void setWidth(double w) {
		// Setting either dimension sets both, so the shape stays square.
		super.setWidth(w);
		super.setHeight(w);
	}
	
	/**
     * 高さを変更します。(縦横同じ比率です)
	 *
     * @param h 高さ
	 */
	public void setHeight(double h) {
		super.setWidth(h);
		super.setHeight(h);
	}
    
    /**
     * [概 要] デフォルトの MIN の横幅を返す。
     */
    public double getMinWidth() {
        // Minimum is 10 by 10 and default is 20 by 20.
        return 10.0;
    }

    /**
     * [概 要] デフォルトの MIN の高さを返す。
     */
    public double getMinHeight() {
        return getMinWidth();
    }

    public double getDefaultWidth() {
        return 20.0;
    }

    public double getDefaultHeight() {
        return getDefaultWidth();
    }

}
