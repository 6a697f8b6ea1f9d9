/*
 * Presents a pseudostate of kind DEEP_HISTORY as a square: setting either dimension sets both. The
 * minimum, default and initial sizes all derive from the width values, which are 10 and 20 pixels.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import unnamed.ModelElement2;
import unnamed.PseudoState;

public class DeepHistoryPresentation extends PseudoStatePresentation {
    
    public static final long serialVersionUID = 3225416259148003273L;

    /**
     * @param model データモデル
     * @return 渡されたデータモデルが DeepHistory オブジェクトだった場合は true
     */
    protected boolean isValidModel(ModelElement2 model) {
        // Accepts only a PseudoState of kind DEEP_HISTORY that also passes the superclass check.
        if (model instanceof PseudoState  && ((PseudoState)model).getKind().equals(UPseudostateKind.DEEP_HISTORY) && super.isValidModel(model)) {
            return true;
        }
        return false;
    }

    /**
     * DeepHistory オブジェクト
     * @return モデルオブジェクトを返します。
     */
    public PseudoState getDeepHistory() {
        return (PseudoState) getModel();
    }

    // 縦横同じ大きさにする
    public void setWidth(double width) {
		// Example: setWidth(25) leaves a 25x25 shape. If a width and then a height are set in
		// turn, both sides end with the later value.
		super.setWidth(width);
		super.setHeight(width);
    }

    // 縦横同じ大きさにする
    public void setHeight(double height) {
		super.setWidth(height);
		super.setHeight(height);
    }

    /**
     * [概 要] デフォルトの MIN の横幅を返す。
     */
    public double getMinWidth() {
        return 10.0;
    }

    /**
     * [概 要] デフォルトの MIN の高さを返す。
     */
    public double getMinHeight() {
        // Follows getMinWidth so that the minimum stays square.
        return getMinWidth();
    }

    public double getDefaultWidth() {
        return 20.0;
    }

    public double getDefaultHeight() {
        return getDefaultWidth();
    }

    public double getInitialWidth() {
        return getDefaultWidth();
    }

    public double getInitialHeight() {
        // Also uses the width, which keeps the initial shape at 20x20.
        return getDefaultWidth();
    }
}
