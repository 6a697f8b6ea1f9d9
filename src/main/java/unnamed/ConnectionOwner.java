/*
 * Relationship that exposes an ordered list of association ends, readable as a whole or by index
 * and extendable one end at a time.
 */
package unnamed;

import java.util.List;

public interface ConnectionOwner extends Relationship {

    /**
     * 関連端のリストを返します。
     */
    List getConnections();

    /**
     * 指定位置の関連端を返します。
     */
    AssociationEnd getConnection(int connection_index);

    /**
     * 関連端を追加します。
     */
    void addConnection(AssociationEnd aAssociationEnd);
}
