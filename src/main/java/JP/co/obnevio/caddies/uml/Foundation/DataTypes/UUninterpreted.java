/*
 * Holds a free-text body that may be linked to a definition element. While that link is set, the
 * definition's text replaces the body in toString and in search results. The link is transient, so
 * a serialized copy keeps only the body until setDefinitionInv is called again.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

import unnamed.ModelElement;
import unnamed.ModelElement2;
import unnamed.Searchable;

/**
 * Uninterpretedデータ型。
 */

public class UUninterpreted implements java.io.Serializable, Searchable {

    public static final long serialVersionUID = 4567259601029369395L;

    private  transient ModelElement2 definition = null;

    private String body;

    /**
     * デフォルトコンストラクタ。
     */
    public UUninterpreted() {
        body = new String();
    }

    /**
     * コンストラクタ。
     */
    public UUninterpreted(String body) {
        this.body = body;
    }

    /**
     * 記述を取得する。
     *
     * @return java.lang.String
     */
    public String getBody() {
        return body;
    }

    /**
     * 記述を設定する。
     *
     * @param body java.lang.String
     */
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * 記述定義の修飾名を表す文字列を取得する。ex) Prelation::node2
     */
    public String getParentName() {
        // With a definition named node2 whose parent name is Prelation, the result is
        // Prelation::node2. An empty or null parent name gives just node2, and no definition gives
        // an empty string.
        String parent = "";
        if (definition != null) {
            parent = definition.getNameString();
            String parentparent =
                ((ModelElement) definition).getParentName();
            if (parentparent != null && !parentparent.equals("")) {
                parent = parentparent + "::" + parent;
            }
        }
        return parent;
    }

    public boolean isSearchable() {
        return true;
    }

    public String toString() {
        if (definition != null) {
            return definition.getDefinitionString();
        }

        return body;
    }

    public String getSearchableNameString() {
        return this.toString();
    }

    public String getSearchableTypeString() {
        String type = "";
        // The search type is Definition only while a definition is linked; otherwise it is empty.
        if (definition != null) {
            type = "Definition";
        }
        return type;
    }

    /**
     * 記述定義(逆参照)を取得する。
     *
     * @return ModelElement
     */
    public ModelElement2 getDefinitionInv() {
        return this.definition;
    }

    /**
     * 記述定義(逆参照)を設定する。
     *
     * @param definition ModelElement
     */
    public void setDefinitionInv(ModelElement2 definition) {
        this.definition = definition;
    }

}
