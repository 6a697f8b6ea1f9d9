/*
 * Computes the default size of an object-flow node from its model's type. The width comes from the
 * bracketed type name or the first in-state name, whichever is wider. The height allows for two
 * text lines. The model is read as an OperationSignature whose getType() must be an ObjectType.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

import unnamed.ActionState;
import unnamed.UIUtil;
import unnamed.ModelElement2;
import unnamed.ObjectType;
import unnamed.OperationSignature;

/**
 * ObjectFlowStateに対するモデル図クラス。
 */
public class ObjectFlowStatePresentation extends SimpleStatePresentation {

    ////////////////////////////////////////////////////////////////////////////
    // static 変数

    /**
     * serialVersionUID
     */
    public static final long serialVersionUID = 5707782330950595165L;

    /**
     * Padding unit: four of them are added to the width and three to the height.
     */
    public static final double DISTANCE = 5.0D;

    ////////////////////////////////////////////////////////////////////////////
    // コンストラクタ

    public ObjectFlowStatePresentation() {
        super();
    }

    /**
     * 対象モデルを ObjectFlowState として返します。
     *
     * @return 対象モデル
     */
    public OperationSignature getObjectFlowState() {
        // Throws ClassCastException if the model is not an OperationSignature.
        return (OperationSignature) getModel();
    }

    ////////////////////////////////////////////////////////////////////////////
    // ModelPresentation 実装メソッド

    /**
     * 引数 ObjectFlowState がこのプレゼンテーション
     * の対象モデルとして有効かどうか判断し返します。
     *
     * @param model 判断対象となるオブジェクト
     * @return 有効な場合 true
     */
    protected boolean isValidModel(ModelElement2 model) {
        // Both the type check and the superclass check must pass.
        if (model instanceof OperationSignature && super.isValidModel(model)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 対象モデルに基づいて、デフォルト幅を算出する。
     * 
     * @return デフォルト幅
     */
    public double getDefaultWidth() {
        ObjectType ot = (ObjectType) ((OperationSignature) this.model).getType();
        if (ot == null) {
            // Fixed fallback size, 20 wide by 15 high, when the model has no type yet.
            return 20;
        }
        // The brackets are measured too, so the width fits "[Name]" rather than the bare name.
        double typeWidth =
                UIUtil.stringWidth(LabelPresentation.font, "["
                        + ot.getNameString() + "]");
        double inStateWidth = 0;
        List inStates = ot.getInStates();
        // Only the first in-state is measured; any others do not affect the width.
        if (inStates.size() > 0) {
            inStateWidth =
                    UIUtil.stringWidth(LabelPresentation.font,
                            ((ActionState) inStates.get(0)).getNameString());
            // E.g. type text 40 and state text 50 gives 50 + 4*5 = 70.
            return typeWidth < inStateWidth ? inStateWidth + 4 * DISTANCE
                    : typeWidth + 4 * DISTANCE;
        } else {
            return typeWidth + 4 * DISTANCE;
        }
    }

    /**
     * 対象モデルに基づいて、デフォルト高を算出する。
     * 
     * @return デフォルト高
     */
    public double getDefaultHeight() {
        ObjectType ot = (ObjectType) ((OperationSignature) this.model).getType();
        if (ot == null) {
            return 15;
        }
        double typeHeight=
            UIUtil.stringHeight(LabelPresentation.font, ot.getNameString());
        // E.g. a text height of 12 gives 12*2 + 5*3 = 39.
        return typeHeight * 2 + DISTANCE * 3;
    }

}
