package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;

import java.util.List;

/**
 * A namespace that reaches its owned elements through ElementOwnership links.
 */
public interface Namespace extends ModelElement2 {

    /**
     * 所有要素の所有関係を返します。
     *@return 所有関係のリスト
     */
    List getOwnedElementOwnerships();

    /**
     * 所有要素の所有関係を追加します。
     * <em>[<--- リンク追加]</em>
     */
    void addOwnedElementOwnership(ElementOwnership eO);

    /**
     * 所有要素の所有関係を削除します。
     * <em>[<--- リンク削除]</em>
     */
    void removeOwnedElementOwnership(ElementOwnership eO);

    /**
     * すべての所有要素を返します。
     *@return 要素のリスト
     */
    List getAllOwnedElements();

    /**
     * 指定した名前の所有要素を返します。
     * @param fullName 検索する名前
     * @return 要素のリスト
     */
    List getOwnedElements(UName fullName);

}
