package unnamed;

/**
 * 検索可能で有ることを示すインタフェースです。
 */
public interface Searchable {
    
    /**
     * 検索可能なら<code>true</code>を返します。
     *
     * @return 検索可能なら<code>true</code>
     */
    boolean isSearchable();
    
    /**
     * 親の名前を返します。
     *
     * @return 親の名前
     */
    String getParentName();
    
    /**
     * 検索対象の名前を返します。
     *
     * @return 検索対象の名前
     */
    String getSearchableNameString();
    
    /**
     * 検索対象の種類を返します。
     *
     * @return 検索対象の種類
     */
    String getSearchableTypeString();
    
}
