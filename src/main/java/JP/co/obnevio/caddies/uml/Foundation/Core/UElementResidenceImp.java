package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.Hashtable;

import unnamed.ElementResidence;
import unnamed.ModelElement2;
import unnamed.Component2;

/**
 * 構成要素が存在する物理要素（物理的実装単位）の連結を表現するクラス.<br>
 */
public class UElementResidenceImp
extends UElementImp
implements ElementResidence{
	public static final long serialVersionUID = -2157379862697837693L;
	/**
	 * @directed
	 */
	protected UVisibilityKind visibility;
	/**
	 * @directed
	 */
	protected Component2 container;
	/**
	 * @directed
	 */
	protected ModelElement2 resident;

	/**
	 * この関係で存在している要素を返す.
	 */
	public ModelElement2 getResident() {
		return this.resident;
	}

	/**
	 * この関係で存在している要素を指定する.
	 * @param modelElement2 この関係で存在している要素
	 */
	public void setResident(ModelElement2 modelElement2) {
		this.resident = modelElement2;
		setChanged();
	}

	/**
	 * このELEMENT_RESIDENCEのコンテナとなるComponent2インスタンスのアクセス用メソッド.
	 */
	public Component2 getContainer() {
		return this.container;
	}

	/**
	 * このELEMENT_RESIDENCEのComponent2インスタンスを設定する.
	 * @param component2 置き換えるComponent2
	 */
	public void setContainer(Component2 component2) {
		this.container = component2;
		setChanged();
	}

	/**
	 * 構成要素が配置されている可視性を取得する.
	 */
	public UVisibilityKind getVisibility() {
		return this.visibility;
	}

	/**
	 * 構成要素の配置可視性を指定する.
	 * @param visibility 構成要素の配置可視性
	 */
	public void setVisibility(UVisibilityKind visibility) {
		this.visibility = visibility;
		setChanged();
	}

	/**
	 * オブジェクトの情報を書き出す.
	 * @param h 情報を格納するハッシュテーブル.
	 */
	public void storeState(Hashtable h) {
		// These keys share one table with the superclass keys. "c21", "r22" and "v1" must not
		// collide with any key written further up the chain.
		super.storeState(h);
		if (container != null) {
			h.put("c21",container);
		}
		if (resident != null) {
			h.put("r22",resident);
		}
		if (visibility != null) {
			h.put("v1",visibility);
		}
	}

	/**
	 * 構成要素を復元する.
	 * @param h 情報が格納されたハッシュテーブル.
	 */
	public void restoreState(Hashtable h) {
		Component2 comp = (Component2)h.get("c21");
		if (comp != null) {
			container = comp;
		}
		ModelElement2 me = (ModelElement2)h.get("r22");
		if (me != null) {
			resident = me;
		}
		UVisibilityKind vis = (UVisibilityKind)h.get("v1");
		if (vis != null) {
			visibility = vis;
		}
		// Own keys are read first and the superclass restores last, the reverse of storeState,
		// where super writes first.
		super.restoreState(h);
	}

	public Object clone(){
		UElementResidenceImp clone = (UElementResidenceImp)super.clone();
		// Visibility, container and resident are each cloned; the copy does not share them with
		// the original. A residence made by ElementResidenceEditor.link has no visibility.
		if (visibility != null) {
			clone.visibility = (UVisibilityKind)visibility.clone();
		}
		clone.container = (Component2)container.clone();
		clone.resident = (ModelElement2)resident.clone();
		return(clone);
	}
	
	public boolean isSearchable() {
		// Residence links report themselves as not searchable.
		return false;
	}
}
