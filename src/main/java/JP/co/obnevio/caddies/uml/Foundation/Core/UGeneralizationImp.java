/*
 * Links a subtype to a supertype and carries a discriminator name. Setters mark the element
 * changed. storeState writes the three fields after the inherited state, and restoreState reads
 * them before it. clone gives the copy its own discriminator and cloned ends.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;

import java.util.Hashtable;

import unnamed.Generalization;
import unnamed.GeneralizableElement;

/**
 * 継承演算子による特化および汎化のクラス.
 *
 *<B>概要</B><BR>
 *  <P>
 * 継承演算子による特化および汎化.
 * リレーションの一種.</P>
 */
public class UGeneralizationImp
extends URelationshipImp
implements Generalization{

	public static final long serialVersionUID = 4597647080788130460L;
	/**
	 * このリレーションの接続先を構成要素単位で区別する
	 * 
	 */
	protected UName discriminator = new UName();
	/**
	 * 特化対象要素.
	 * 
	 */
	protected GeneralizableElement subtype = null;
	/**
	 * 汎化対象要素.
	 * 
	 */
	protected GeneralizableElement supertype = null;

	public UName getDiscriminator() {
		return discriminator;
	}
	public void setDiscriminator(UName var) {
		discriminator = var;
		setChanged();
	}
	public GeneralizableElement getSubtype() {
		return subtype;
	}
	public void setSubtype(GeneralizableElement var) {
		subtype = var;
		setChanged();
	}
	/**
	 * The supertype is what isLoop and ensurehasMultiGeneralizations in UGeneralizableElementImp
	 * read from each link.
	 */
	public GeneralizableElement getSupertype() {
		return supertype;
	}
	public void setSupertype(GeneralizableElement var) {
		supertype = var;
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
		// Keys are "d2" for the discriminator, "s6" for the subtype and "s5" for the supertype; a
		// null field writes no entry.
		if (discriminator != null){
			h.put("d2",discriminator);
		}
		if (subtype != null) {
			h.put("s6",subtype);
		}
		if (supertype != null) {
			h.put("s5",supertype);
		}
	}

	/**
	 * 保持情報を基にオブジェクトの状態を復元するメソッドである.
	 * 本メソッドはオブジェクトの読み込み時に呼ばれる.<BR>
	 *
	 * @param h 復元元のデータを持つ<VAR>Hashtable</VAR>
	 *
	 */
	public void restoreState(Hashtable h) {
		// Missing keys keep the current values, so a fresh link keeps its default UName
		// discriminator.
		UName discriminator = (UName)h.get("d2");
		if (discriminator != null) {
			this.discriminator = discriminator;
		}
		GeneralizableElement subtype = (GeneralizableElement)h.get("s6");
		if (subtype != null) {
			this.subtype = subtype;
		}
		GeneralizableElement supertype = (GeneralizableElement)h.get("s5");
		if (supertype != null) {
			this.supertype = supertype;
		}
		super.restoreState(h);
	}

	public Object clone(){
		UGeneralizationImp clone = (UGeneralizationImp)super.clone();
		// The discriminator is rebuilt from its name rather than shared, and both ends are cloned,
		// so the copy links the cloned subtype and supertype, not the originals.
		clone.discriminator = new UName(discriminator.getName());
		clone.subtype = (GeneralizableElement)subtype.clone();
		clone.supertype = (GeneralizableElement)supertype.clone();
		return(clone);
	}
	/**
	 * 要素が所属する種類を取得する.(ElementName:Kind)
	 * @return String
	 */
	public String getSearchableTypeString() {
		// Overrides the base type text so that search shows this link as a Generalization.
		return "Generalization";
	}
}
