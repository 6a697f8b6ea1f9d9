/*
 * Marks an expression as an argument list; it adds nothing to UExpression but its own type and
 * serialization ID.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

/**
 * ArgListsExpressionデータ型。アクション状態の動的引数の式。
 */
public class UArgListsExpression extends UExpression {

    public static final long serialVersionUID = 6620915347286120559L;

    /**
     * デフォルトコンストラクタ。
     */
    public UArgListsExpression() {
        super();
    }
}
