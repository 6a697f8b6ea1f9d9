/*
 * Presents a pseudostate of kind CHOICE as a shape that starts at 30x20 and can shrink to 5x5.
 * Width and height are set independently, with no aspect rule between them.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import unnamed.ModelElement2;
import unnamed.PseudoState;

public class DecisionPresentation extends PseudoStatePresentation {
    
    public static final long serialVersionUID = 5286162735800455863L;

    /**
     * @param model データモデル
     * @return 渡されたデータモデルが Decision オブジェクトだった場合は true
     */
    protected boolean isValidModel(ModelElement2 model) {
        // Accepts only a PseudoState of kind CHOICE that also passes the superclass check.
        if (model instanceof PseudoState && ((PseudoState)model).getKind().equals(UPseudostateKind.CHOICE)
            && super.isValidModel(model)) {
            return true;
        }

        return false;
    }

    /**
     * Decision オブジェクト
     * @return モデルオブジェクトを返します。
     */
    public PseudoState getDecision() {
        return (PseudoState) getModel();
    }

    /**
     * @param width 幅のサイズ
     */
    public void setWidth(double width) {
		// Delegates unchanged, so the width can change without the height.
		super.setWidth(width);
    }

    /**
     * @param height 高さのサイズ
     */
    public void setHeight(double height) {
		super.setHeight(height);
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
        return 30.0;
    }

    public double getDefaultHeight() {
        return 20.0;
    }

    /**
     * A new decision shape starts at the default size, 30x20.
     */
    public double getInitialWidth() {
        return getDefaultWidth();
    }

    public double getInitialHeight() {
        return getDefaultHeight();
    }
}
