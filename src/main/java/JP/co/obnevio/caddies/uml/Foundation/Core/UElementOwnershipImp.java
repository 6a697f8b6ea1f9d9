/*
 * Records that a model element is placed in a namespace, holding the namespace, the owned element
 * and the visibility it has there. Each setter assigns its field and marks the element changed.
 * storeState and restoreState move the three fields through a Hashtable under fixed keys, and the
 * link is kept out of search.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.Hashtable;

import unnamed.ModelElement2;
import unnamed.Namespace;
import unnamed.ElementOwnership;

/**
 * 構成要素の所有権連結のクラス（この構成要素が名前空間に配置されている関係を表現する）
 */
public class UElementOwnershipImp
extends UElementImp
implements ElementOwnership{
	public static final long serialVersionUID = -7565289473570912737L;
	/**
	 * @directed
	 */
	protected UVisibilityKind visibility = UVisibilityKind.PUBLIC;
	/**
	 * @directed
	 */
	protected Namespace namespace = null;
	/**
	 * @directed
	 */
	protected ModelElement2 ownedElement = null;

	/**
	 * 構成要素が持つ可視性を返す.
	 */
	public UVisibilityKind getVisibility() {
		return this.visibility;
	}

	/**
	 * 構成要素に可視性を設定する.
	 * @param visibility 構成要素の可視性.
	 */
	public void setVisibility(UVisibilityKind visibility) {
		this.visibility = visibility;
		setChanged();
	}

	/**
	 * 構成要素が持つ名前空間を取得する.
	 */
	public Namespace getNamespace() {
		return this.namespace;
	}

	/**
	 * 構成要素に名前空間を設定する.
	 * @param namespace 構成要素の名前空間.
	 */
	public void setNamespace(Namespace namespace) {
		this.namespace = namespace;
		setChanged();
	}

	/**
	 * 構成要素が所有する所有要素を取得する.
	 */
	public ModelElement2 getOwnedElement() {
		return this.ownedElement;
	}

	/**
	 * 構成要素に所有される所有要素を設定する.
	 * @param element 構成要素に所有される所有要素.
	 */
	public void setOwnedElement(ModelElement2 element) {
		this.ownedElement = element;
		setChanged();
	}

	/**
	 * オブジェクトの情報を書き出す.
	 * @param h 情報を格納するハッシュテーブル.
	 */
	public void storeState(Hashtable h) {
		// Only these three entries are written, and a null field writes no key; restoreState reads
		// the same keys "v1", "n1" and "o0".
		if (visibility != null) {
			h.put("v1",visibility);
		}
		if (namespace != null) {
			h.put("n1",namespace);
		}
		if (ownedElement != null) {
			h.put("o0",ownedElement);
		}
	}

	/**
	 * 構成要素を復元する.
	 * @param h 情報が格納されたハッシュテーブル.
	 */
	public void restoreState(Hashtable h) {
		// A missing key leaves the current value, so the default PUBLIC visibility survives an
		// empty table; setChanged runs even when nothing was restored.
		UVisibilityKind vis = (UVisibilityKind)h.get("v1");
		if (vis != null) {
			visibility = vis;
		}
		Namespace ns = (Namespace)h.get("n1");
		if (ns != null) {
			namespace = ns;
		}
		ModelElement2 me = (ModelElement2)h.get("o0");
		if (me != null) {
			ownedElement = me;
		}
		setChanged();
	}

	public Object clone(){
		UElementOwnershipImp clone = (UElementOwnershipImp)super.clone();
		// Only visibility gets its own clone here; namespace and ownedElement stay as super.clone
		// leaves them.
		clone.visibility = (UVisibilityKind)visibility.clone();
		return(clone);
	}
	
	public boolean isSearchable() {
		return false;
	}
}
