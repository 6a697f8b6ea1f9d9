/*
 * Implements a behavioral feature: a query flag, true by default, plus an ordered list of
 * parameters. The mutators call setChanged after each change. ensureName and ensureNamespace check
 * the parameters for duplicate names and for a namespace other than the feature's own.
 * hasSameSignature compares the name and then the parameters position by position. storeState and
 * restoreState carry the flag and a copy of the list through a Hashtable.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import JP.co.obnevio.caddies.uml.exception.UMLStructuralException;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.Parameter2;
import unnamed.Namespace;
import unnamed.BehavioralFeature;

/**
 * 動作形質の実装<br>
 * BehaviorialFeatureの実装
 * 
 */
public class UBehavioralFeatureImp extends UFeatureImp implements
		BehavioralFeature {

	public static final long serialVersionUID = 1064967296293475295L;

	// attribute
	/**
	 * クエリであるかどうか
	 */
	protected boolean query = true;

	// struct
	/**
	 * 引数
	 */
	protected Vector parameter = new Vector();

	// operation
	/**
	 * コンストラクタです。
	 */
	public UBehavioralFeatureImp() {
		super();
	}

	/**
	 * 実行対象のクラスインスタンスを変更するかどうかを取得する
	 * 
	 * @return 実行対象のクラスインスタンスを変更するかどうか
	 */
	public boolean isQuery() {
		return query;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setQuery(boolean query) {
		this.query = query;
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public List getParameters() {
		return parameter;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getParameterIndex(Parameter2 para) {
		// Returns -1 when the parameter is not in the list; a match is found with equals.
		return parameter.indexOf(para);
	}

	/**
	 * {@inheritDoc}
	 */
	public void addParameter(Parameter2 para) {
		parameter.add(para);
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public void addParameter(int i, Parameter2 para) {
		// Inserting shifts the parameter at i and all later ones back by one. An index above the
		// current size makes Vector throw ArrayIndexOutOfBoundsException.
		parameter.add(i, para);
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeParameter(Parameter2 para) {
		parameter.remove(para);
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeAllParameters() {
		parameter.clear();
		setChanged();
	}

	/**
	 * 整形式制約を確認します。
	 */
	public void ensureWellFormed() {
		super.ensureWellFormed();
	}

	/**
	 * 引数名が一意であるかをチェックします。 名前が一意でない場合は、{@link UMLSemanticsException}を処理通知します。
	 */
	protected void ensureName() {
		// Pairs are checked once each, with j starting at i + 1; the first two parameters with
		// equal names throw.
		for (int i = 0; i < parameter.size(); i++) {
			Parameter2 p1 = (Parameter2) parameter.get(i);
			for (int j = i + 1; j < parameter.size(); j++) {
				Parameter2 p2 = (Parameter2) parameter.get(j);

				if (p1.getName().getName().equals(p2.getName().getName())) {
					throw new UMLSemanticsException("SemanticsError");
				}
			}
		}
	}

	/**
	 * 引数名の名前空間と分類子の名前空間が一致しているか確認します。 一致していない場合は、{@link UMLStructuralException}を処理通知します。
	 */
	protected void ensureNamespace() {
		Namespace ns = getNamespaceOwnership().getNamespace();

		for (int i = 0; i < parameter.size(); i++) {
			Parameter2 p = (Parameter2) parameter.get(i);
			Namespace pNs = p.getNamespaceOwnership().getNamespace();
			if (!ns.equals(pNs)) {
				throw new UMLStructuralException("StructuralError");
			}
		}
	}

	/**
	 * 同じシグネチャを持っているかどうかを調べます。<br>
	 * 名前が同じで、引数の数が同じで、各引数の型と種別が順に一致する場合に
	 * 同じシグネチャとみなします。
	 * 
	 * @param fromFRM
	 *            比較する BehavioralFeature
	 * @return 同じシグネチャであれば true
	 */
	public boolean hasSameSignature(BehavioralFeature fromFRM) {
		// The checks run from cheapest to costliest: name, then parameter count, then each
		// position. For example, foo(int) against foo(int, String) fails on the count of 1 against
		// 2.
		String sameFromFRM = name.getName();
		String fromFRMName = fromFRM.getName().getName();
		if (!sameFromFRM.equals(fromFRMName)) {
			return false;
		}
		List fromFRMParameter = fromFRM.getParameters();
		int fromFRMNumber = parameter.size();
		if (fromFRMNumber != fromFRMParameter.size())
		{
			return false;
		}
		for (int i = 0; i < fromFRMNumber; i++) {
			Parameter2 hasSame = ((Parameter2) parameter.get(i));
			Parameter2 beCheck = ((Parameter2) fromFRMParameter.get(i));
			// Types are compared with equals called on this feature's parameter type, but kinds
			// are compared with != as references, so two equal-looking kind objects that are not
			// the same instance count as different.
			if ((hasSame.getType()).equals(beCheck.getType()) == false) {
				return false;
			}
			if (hasSame.getKind() != beCheck.getKind()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * このインスタンスのデータを ht に書き込みます。
	 * 
	 * @param ht
	 *            このクラスのデータを書き込む Hashtable
	 */
	public void storeState(Hashtable ht) {
		super.storeState(ht);
		// The flag is autoboxed here and unboxed again in restoreState. A missing key there leaves
		// the current value.
		ht.put("q1", query);
		if (parameter != null) {
			ht.put("p1", parameter.clone());
		}
	}

	/**
	 * Hashtable からデータを取得し、データを設定する
	 * 
	 * @param ht
	 *            データを取得する Hashtable
	 */
	public void restoreState(Hashtable ht) {
		// The feature is marked changed first, and the superclass restores its fields only after
		// this class has set its own.
		setChanged();
		Boolean bool = (Boolean) ht.get("q1");
		if (bool != null) {
			query = bool;
		}
		Vector vec = (Vector) ht.get("p1");
		if (vec != null) {
			parameter = (Vector) vec.clone();
		}
		super.restoreState(ht);
	}
}
