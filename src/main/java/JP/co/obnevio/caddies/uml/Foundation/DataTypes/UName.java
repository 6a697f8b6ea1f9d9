package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/**
 * Nameデータ型。
 * The text is kept in the public field body, which UModelElementImp.setNameString writes directly.
 */
public class UName implements Serializable {

    public static final long serialVersionUID = 2605178812354069613L;

    /**
     * 名前の文字列。
     */
    public String body;

    /**
     * デフォルトコンストラクタ。名前は空文字列になる。
     */
    public UName() {
        // Never null by default, since hasName and the writers call getName().equals(...).
        body = "";
    }

    /**
     * コンストラクタ。
     *
     * @param body 名前
     */
    public UName(String body) {
        // The body is stored as given. A null body makes getName and toString return null.
        this.body = body;
    }

    /**
     * 名前を取得する。
     *
     * @return java.lang.String
     */
    public String getName() {
        // This returns the public field itself, so a direct write to body shows here at once.
        return body;
    }

    public String toString() {
        return body;
    }
}
