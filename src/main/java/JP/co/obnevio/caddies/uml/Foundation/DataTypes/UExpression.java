package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/**
 * Expressionデータ型。
 * The expression text is held as a UUninterpreted body (initial values, argument values).
 */
public class UExpression implements Serializable, Cloneable {

    public static final long serialVersionUID = 7302418859926651280L;

    /**
     * 式の記述。
     */
    private UUninterpreted body;

    /**
     * デフォルトコンストラクタ。記述は空文字列になる。
     */
    public UExpression() {
        // An empty body, so getBody().getBody() gives "" rather than failing.
        body = new UUninterpreted();
    }

    /**
     * コンストラクタ。
     *
     * @param body 記述
     */
    public UExpression(UUninterpreted body) {
        // The body is stored as given. A null body is allowed: clone keeps it null and toString
        // gives "".
        this.body = body;
    }

    /**
     * 記述を取得する。
     *
     * @return UUninterpreted
     */
    public UUninterpreted getBody() {
        return body;
    }

    /**
     * The copy gets its own body, so editing one expression's text leaves the other unchanged.
     */
    public Object clone() {
        UExpression copy;
        try {
            copy = (UExpression) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
        if (body != null) {
            // The text goes into a new UUninterpreted, so the copy does not share the original's
            // body object.
            copy.body = new UUninterpreted(body.getBody());
        }
        return copy;
    }

    public String toString() {
        // A null body reads as "", the same as the default constructor's empty body.
        return (body == null) ? "" : body.getBody();
    }
}
