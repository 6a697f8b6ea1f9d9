/*
 * Model element that links an owning Namespace to one owned element and carries the visibility of
 * that ownership, each readable and settable.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

/**
 * 所持要素の所有関係を表すドメインインタフェースです。
 * 
 *
 */
public interface ElementOwnership extends ModelElement {

	/**
	 * 所有関係のモデル要素の公開範囲を返します。
	 * 
	 * @return
	 * 公開範囲
	 */
	UVisibilityKind getVisibility();
	void setVisibility(UVisibilityKind theValue);

	/**
	 * 所有する名前空間を返します。
	 */
	Namespace getNamespace();
	void setNamespace(Namespace theValue);	
	
	/**
	 * 所有される要素を返します。
	 */
	ModelElement2 getOwnedElement();
	void setOwnedElement(ModelElement2 theValue);
}
