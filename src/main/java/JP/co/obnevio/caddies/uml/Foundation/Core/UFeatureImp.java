package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.Hashtable;

import unnamed.Classifier;
import unnamed.Feature;

/**
* Umlの仕様におけるFeatureクラス.
*/
public class UFeatureImp
extends UModelElementImp
implements Feature{

	public static final long serialVersionUID = 8252669096293347135L;
	
	/**
	 * このフィーチャの適用スコープ.
	 *
	 */
	protected UScopeKind ownerScope = UScopeKind.INSTANCE;

	/**
	 * このフィーチャの可視性.
	 *
	 */
	protected UVisibilityKind visibility = UVisibilityKind.PUBLIC;

	/**
	 * このフィーチャの所有者.
	 */
	protected Classifier owner = null;

	/**
	 * <P>概要: 適用範囲を取得する.</P>
	 *
	 *<B>注意</B><P>
	 *<UL>
	 *<LI>適用スコープは定数 <VAR>UScopeKind</VAR> で規定される.
	 *</UL></P>
	 */
	public UScopeKind getOwnerScope() {
		return ownerScope;
	}
	/**
	 * <P>概要: 適用範囲を設定する.</P>
	 *
	 *<B>注意</B><P>
	 *<UL>
	 *<LI>適用スコープは定数 <VAR>UScopeKind</VAR> で規定される.
	 *</UL></P>
	 *
	 * @param var
	 * 	　適用範囲
	 */
	public void setOwnerScope(UScopeKind var){
		ownerScope = var;
		// Every setter calls setChanged(), even when the new value equals the old one.
		setChanged();
	}
	/**
	 * <P>概要: 可視性を取得する.</P>
	 *
	 *<B>注意</B><P>
	 *<UL>
	 *<LI>可視性は定数 <VAR>VisibilityKind</VAR> で規定される.
	 *</UL></P>
	 */
	public UVisibilityKind getVisibility() {
		return visibility;
	}
	/**
	 * <P>概要: 可視性を設定する.</P>
	 *
	 *<B>注意</B><P>
	 *<UL>
	 *<LI>可視性は定数 <VAR>VisibilityKind</VAR> で規定される.
	 *</UL></P>
	 *
	 * @param var
	 * 	　可視性
	 */
	public void setVisibility(UVisibilityKind var){
		visibility = var;
		setChanged();
	}
	/**
	 * 所有者を取得する.
	 */
	public Classifier getOwner() {
		return owner;
	}
	/**
	 * 所有者を設定する.
	 */
	public void setOwner(Classifier owner) {
		this.owner = owner;
		setChanged();
	}
	/**
	 * 内部に保持しているオブジェクトの状態を<VAR>Hashtable</VAR>に書き出すメソッドである.
	 * 本メソッドはオブジェクトの保存時などに呼ばれる.<BR>
	 *
	 * @param h 保存先の<VAR>Hashtable</VAR>
	 *
	 */
	public void storeState(Hashtable h) {
		super.storeState(h);
		// Null fields are written as absent keys. On restore the current value is kept, which is
		// the INSTANCE/PUBLIC default on a fresh object, not null.
		if (ownerScope != null)
			h.put("o2",ownerScope);
		if (visibility != null)
			h.put("v1",visibility);
		if (owner != null)
			h.put("o3",owner);
	}
	/**
	 * 保持情報を基にオブジェクトの状態を復元するメソッドである.
	 * 本メソッドはオブジェクトの読み込み時に呼ばれる.<BR>
	 *
	 * @param h 復元元のデータを持つ<VAR>Hashtable</VAR>
	 *
	 */
	public void restoreState(Hashtable h) {
		// Own keys are read before super.restoreState(h), the reverse of storeState, where the
		// superclass writes first.
		UScopeKind os = (UScopeKind)h.get("o2");
		if (os != null) {
			ownerScope = os;
		}
		UVisibilityKind vis = (UVisibilityKind)h.get("v1");
		if (vis != null) {
			visibility = vis;
		}
		Classifier o = (Classifier)h.get("o3");
		if (o != null) {
			owner = o;
		}
		super.restoreState(h);
	}
}
