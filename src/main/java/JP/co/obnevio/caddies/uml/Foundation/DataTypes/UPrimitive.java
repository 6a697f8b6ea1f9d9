package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

/**
 * プリミティブ型。
 * A built-in type used as the type of attributes and parameters. Primitives are shared
 * constants (see JUPrimitive); they are not entities of a document and keep no back references
 * to the features typed by them.
 */
public class UPrimitive extends UClassifierImp {

    public static final long serialVersionUID = -3029736478436601563L;

    public UPrimitive() {
        super();
    }

    /**
     * コンストラクタ。
     *
     * @param name 型名
     */
    public UPrimitive(String name) {
        super();
        // The name is set after super(), replacing whatever the superclass set up.
        this.name = new UName(name);
    }

    public boolean isSearchable() {
        // Primitives are not part of the user's model.
        return false;
    }

    /**
     * A fixed type label for search. isSearchable already keeps primitives out of the results.
     */
    public String getSearchableTypeString() {
        return "Primitive";
    }
}
