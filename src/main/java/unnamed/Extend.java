package unnamed;

/**
 * ベース要素と拡張要素の関係を表します。
 */
public interface Extend extends Relationship {

	/**
	 * ベースのモデルを設定します。
	 */
    void setBase(UseCase newBase);

    /**
     * ベースのモデルを返します。
     */
    UseCase getBase();

    /**
     * 拡張する側のモデルを設定します。
     */
    void setExtension(UseCase extension);

    /**
     * 拡張する側のモデルを返します。
     */
    UseCase getExtension();

    /**
     * 拡張ポイントを追加します。
     */
    void addLocation(ExtensionPoint ownerName);

    /**
     * 拡張ポイントをすべて削除します。
     */
    void removeAllLocations();
}
