/*
 * Marks an expression as boolean; it adds nothing to UExpression but its own type and
 * serialization ID.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

/**
 * BooleanExpressionデータ型。ガード条件や拡張条件の式。
 */
public class UBooleanExpression extends UExpression {

    public static final long serialVersionUID = 4183967705541328812L;

    /**
     * デフォルトコンストラクタ。
     */
    public UBooleanExpression() {
        super();
    }
}
