/*
 * Holds the flags and two relationship lists of an element in a generalization hierarchy:
 * generalization holds the links to its supertypes, specialization the links to its subtypes.
 * ensureWellFormed runs four checks, each throwing UMLSemanticsException on a breach, before the
 * inherited checks. The loop check walks supertypes recursively through isLoop and uses the
 * transient loopVisiting flag to stop on cycles. storeState and restoreState copy the flags and
 * lists through a Hashtable, and clone gives the copy its own lists.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.ExtensibleElement;
import unnamed.ModelElement2;
import unnamed.Generalization;
import unnamed.Namespace;
import unnamed.GeneralizableElement;

/**
 * すべての汎化可能要素に代わって汎化や派生、及び特定化のための基本サービスを提供する汎化可能要素のクラス
 * (継承演算子で自由に特化や汎化が出来る構成要素を定義する)<br>
 */
public class UGeneralizableElementImp
extends UModelElementImp
implements GeneralizableElement{
	public static final long serialVersionUID = -8478109097398358714L;
	/**
	 * 汎化可能要素が汎化階層の根元かどうかを示す.
	 */
	protected boolean root = false;
	/**
	 * 汎化可能要素が葉になる可能性があるかどうかを示す.
	 */
	protected boolean leaf = false;
	/**
	 * このGeneralizableElementが抽象的かどうかを記録するための抽象属性
	 */
	protected boolean abst = false;
	/**
	 * @link aggregation
	 * @directed
	 * @supplierCardinality 0..*
	 */
	protected Vector generalization = new Vector();
	/** コンポジット
	 * @supplierCardinality 0..*
	 * @directed
	 */
	protected Vector specialization = new Vector();
	/**
	 * isLoop の探索中にこの要素を通過中かどうか.
	 */
	private transient boolean loopVisiting = false;

	/**
	 * この要素がルートかどうかを返す.
	 */
	public boolean isRoot() {
		return this.root;
	}

	/**
	 * この要素がルートであるかどうかを指定する.
	 * @param root この要素がルートであるかどうか
	 */
	public void setRoot(boolean root) {
		this.root = root;
		setChanged();
	}

	/**
	 * この要素の子要素が有るかを返す.
	 */
	public boolean isLeaf() {
		return this.leaf;
	}

	/**
	 * この要素の子要素有無を指定する.
	 * @param leaf この要素の子要素有無
	 */
	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
		setChanged();
	}

	/**
	 * この要素が抽象的かどうかを返す.
	 */
	public boolean isAbstract() {
		return this.abst;
	}

	/**
	 * この要素の抽象的かどうかを指定する.
	 * @param abst この要素の抽象的かどうか
	 */
	public void setAbstract(boolean abst) {
		this.abst = abst;
		setChanged();
	}

	/**
	 * 汎化リレーションの集合を返す.
	 * 
	 */
	public List getGeneralizations() {
		// The live Vector is returned, so changes made through it bypass setChanged.
		return this.generalization;
	}

	/**
	 * 汎化リレーションの集合に汎化を追加する.
	 * @link aggregationByValue
	 * @param d 汎化.
	 */
	public void addGeneralization(Generalization d) {
		// There is no duplicate check: adding the same Generalization twice stores it twice, and
		// removeGeneralization then drops only the first occurrence.
		generalization.add(d);
		setChanged();
	}

	/**
	 * リレーションの集合から汎化を削除する.
	 * @link aggregationByValue
	 * @param d 汎化.
	 */
	public void removeGeneralization(Generalization d) {
		generalization.remove(d);
		setChanged();
	}

	/**
	 * リレーションの集合内の全ての汎化を削除する.
	 * 
	 */
	public void removeAllGeneralizations() {
		generalization.clear();
		setChanged();
	}

	/**
	 * 特化リレーションの集合を返す.
	 * 
	 */
	public List getSpecializations() {
		return this.specialization;
	}

	/**
	 * リレーションの集合に特化を追加する.
	 * @param d 特化.
	 */
	public void addSpecialization(Generalization d) {
		specialization.add(d);
		setChanged();
	}

	/**
	 * リレーションの集合から特化を削除する.
	 * @param d 特化.
	 */
	public void removeSpecialization(Generalization d) {
		specialization.remove(d);
		setChanged();
	}

	/**
	 * リレーションの集合内の全ての特化を削除する.
	 * 
	 */
	public void removeAllSpecializations() {
		specialization.clear();
		setChanged();
	}

	/**
	 * 要素のウェルフォームド整合性検証を行う.<br>
	 */
	public void ensureWellFormed() {
		// The checks run in this order and the first failure throws, so the later checks and the
		// inherited ones are skipped.
		ensureRoot();
		ensureLeaf();
		ensureNotRoop();
		ensurehasMultiGeneralizations();
		// 継承後処理
		super.ensureWellFormed();
	}

	/**
	 * 汎化可能要素が汎化階層のルートかどうかを検証する.
	 */
	public void ensureRoot() {
		final String s = "GeneralizableElement:RootError";
		// A root may have no supertypes: root true with even one generalization in the list throws
		// RootError.
		if( root && ( generalization.size() != 0 ) ) {
			throw new UMLSemanticsException(s);
		}
	}

	/**
	 * 汎化可能要素が汎化階層の葉要素かどうかを検証する.
	 */
	public void ensureLeaf() {
		final String s = "GeneralizableElement:LeafError";
		if( leaf && ( specialization.size() != 0 ) ) {
			throw new UMLSemanticsException(s);
		} 
	}

	/**
	 * 汎化の処理においてループ構造を作らないかどうかを検証する.
	 */
	protected void ensureNotRoop() {
		final String s = "GeneralizableElement:RoopError";
		// Passing this asks whether following supertypes from here ever leads back to this
		// element.
		if( isLoop(this) ) {
			throw new UMLSemanticsException(s);
		}
	}
	
	/**
	 * インターフェース以外の汎化先が複数存在しないかを検証する
	 */
	public void ensurehasMultiGeneralizations(){
		final String s = "GeneralizableElement:MultiInheritance";
		List list = new Vector();
		// With fewer than two generalizations there is nothing to compare. Each entry is cast to
		// UGeneralizationImp, so any other Generalization type fails here with ClassCastException.
		if(this.generalization.size() >=  2){
			for(int i = 0; i<this.generalization.size(); i++){
				ModelElement2 interAbst = (ModelElement2)((UGeneralizationImp)this.generalization.get(i)).getSupertype();
				List lst = interAbst.getStereotypes();
				boolean isI = false;	//インターフェース？
				for(int j = 0; j<lst.size(); j++){
					// A supertype counts as an interface when any of its stereotypes is named
					// "interface".
					if(((ExtensibleElement)lst.get(j)).getName().getName().equals("interface")){
						isI = true;
						break;
					}
				}
				if(!isI)list.add(interAbst);
				// Example: with supertypes A (interface), B and C, A is skipped, B makes the count
				// 1, and C makes it 2 and throws.
				if(list.size() >= 2) throw new UMLSemanticsException(s);
			}
		}
	}

	/**
	 * 汎化対象のGeneralizableElementにループ構造が存在するかどうかを返す.<br>
	 *
	 * @param  base 汎化関係が存在するかを検証する基点となる汎化可能要素
	 */
	public boolean isLoop(GeneralizableElement base) {
		// Re-entering an element already on the current path returns false rather than recursing
		// forever, so a cycle that does not pass through base is not reported.
		if( loopVisiting ) return false;
		loopVisiting = true;
		try {
			for( int i=0; i<this.generalization.size(); i++ ) {
				GeneralizableElement newBase = 
				((Generalization)generalization.get(i)).getSupertype();
				if(newBase.equals( base )) return true;
				// Each supertype runs its own isLoop with the same base. For A→B→A, checking from
				// A finds that B's supertype equals A and returns true.
				if(newBase.isLoop( base )) return true;
			}
		} finally {
			// The flag is reset even on an early return or an exception, so later checks start
			// clean.
			loopVisiting = false;
		}
		return false;
	}

	/**
	 * 汎化要素と汎化される要素の所属する名前空間の整合性を検証する.
	 */
	protected void ensureGeneralizationNamespace() {
		// Compares this element's namespace with the namespace of each Generalization link in the
		// list and throws on the first mismatch; ensureWellFormed does not call it.
		Namespace owningNamespace =
			this.getNamespaceOwnership().getNamespace();
		for( int i=0; i<this.generalization.size(); i++ ) {
			Namespace target =
				((Generalization)this.generalization.get(i))
				.getNamespaceOwnership().getNamespace();
			String s = "SemanticsError";
			if( !owningNamespace.equals( target ) ) {
				throw new UMLSemanticsException(s);
			}
		}
	}

	/**
	 * 汎化可能要素の情報を書き出す.
	 *
	 * @param h  情報を格納するハッシュテーブル.
	 */
	public void storeState(Hashtable h) {
		super.storeState(h);
		h.put("r2",root);
		h.put("l0",leaf);
		h.put("a0",abst);
		if (generalization != null) {
			// Copies of the Vectors are stored, so later changes to this element's lists do not
			// alter the table; the Generalization objects inside are shared.
			h.put("g0",generalization.clone());
		}
		if (specialization != null) {
			h.put("s0",specialization.clone());
		}
	}

	/**
	 * 汎化可能要素を復元する.
	 */
	public void restoreState(Hashtable h) {
		// Absent keys leave the current values, and this class's fields are restored before
		// super.restoreState runs.
		Boolean bool = (Boolean)h.get("r2");
		if (bool != null) {
			root = bool.booleanValue();
		}
		Boolean leaf = (Boolean)h.get("l0");
		if (leaf != null) {
			this.leaf = leaf.booleanValue();
		}
		Boolean abst = (Boolean)h.get("a0");
		if (abst != null) {
			this.abst = abst.booleanValue();
		}
		Vector g = (Vector)h.get("g0");
		if (g != null) {
			// A copy of the stored Vector is taken, so afterwards the element and the table do not
			// share one list.
			generalization = (Vector)g.clone();
		}
		Vector s = (Vector)h.get("s0");
		if (s != null) {
			specialization = (Vector)s.clone();
		}
		super.restoreState(h);
	}

	public Object clone(){
		UGeneralizableElementImp clone = (UGeneralizableElementImp)super.clone();
		clone.abst = abst;
		clone.root = root;
		clone.leaf = leaf;
		// The clone gets its own lists holding the same Generalization objects, so adding to one
		// element's list does not affect the other.
		clone.generalization = (Vector)generalization.clone();
		clone.specialization = (Vector)specialization.clone();
		return(clone);
	}
}
