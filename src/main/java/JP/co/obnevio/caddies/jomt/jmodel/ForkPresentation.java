package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import unnamed.ModelElement2;
import unnamed.PseudoState;

/**
 * Presentation for a fork bar, a pseudostate of kind FORK.
 */
public class ForkPresentation extends PseudoStatePresentation {
    
    public static final long serialVersionUID = 3551279065299698592L;

    /**
     * @param model データモデル
     * @return 渡されたデータモデルが Fork オブジェクトだった場合は true
     */
    protected boolean isValidModel(ModelElement2 model) {
        // Only pseudostates of kind FORK are accepted.
        if (model instanceof PseudoState  && ((PseudoState)model).getKind().equals(UPseudostateKind.FORK) && super.isValidModel(model)) {
            return true;
        }

        return false;
    }

    /**
     * Fork オブジェクト
     * @return モデルオブジェクトを返します。
     */
    public PseudoState getFork() {
        return (PseudoState) getModel();
    }

    /**
     * @param width 幅のサイズ
     */
    public void setWidth(double width) {
		// Width and height change independently, so the bar can be drawn horizontal or vertical.
		super.setWidth(width);
    }

    /**
     * @param height 高さのサイズ
     */
    public void setHeight(double height) {
		super.setHeight(height);
    }

    /**
     * New forks start as a horizontal bar 50 wide and 5 high, while the default size is only 5 by
     * 5.
     */
    public double getInitialWidth() {
        return 50.0;
    }

    public double getInitialHeight() {
        return 5.0;
    }

    /**
     * [概 要] デフォルトの MIN の横幅を返す。
     */
    public double getMinWidth() {
        return 5.0;
    }

    /**
     * [概 要] デフォルトの MIN の高さを返す。
     */
    public double getMinHeight() {
        return 5.0;
    }

    public double getDefaultWidth() {
        return 5.0;
    }

    public double getDefaultHeight() {
        return 5.0;
    }
}
