package unnamed;

/**
 * ベース要素と拡張要素の関係を表します。
 */
public interface BaseExtensionLink extends Relationship {

	/**
	 * ベースのモデルを設定します。
	 */
    void setBase(ExtensibleElement2 newBase);

    /**
     * ベースのモデルを返します。
     */
    ExtensibleElement2 getBase();

    /**
     * 拡張する側のモデルを設定します。
     */
    void setExtension(ExtensibleElement2 extension);

    /**
     * 拡張する側のモデルを返します。
     */
    ExtensibleElement2 getExtension();

    /**
     * 拡張ポイントを追加します。
     */
    void addLocation(ExtensionPoint ownerName);

    /**
     * 拡張ポイントをすべて削除します。
     */
    void removeAllLocations();
}
