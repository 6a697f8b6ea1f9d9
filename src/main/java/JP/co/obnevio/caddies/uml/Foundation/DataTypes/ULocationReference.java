package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/**
 * LocationReferenceデータ型。拡張ポイントの場所。
 * The extension point only creates and stores it; it carries no data of its own.
 */
public class ULocationReference implements Serializable {

    /**
     * Fixed serialization ID. The class has no fields, so only its type is saved.
     */
    public static final long serialVersionUID = 1948732265101873346L;

    /**
     * デフォルトコンストラクタ。
     */
    public ULocationReference() {
    }
}
