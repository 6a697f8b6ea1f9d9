/*
 * Models an association as an ordered list of association ends and a list of links. Each add or
 * remove calls setChanged. The protected ensure methods each throw on one broken rule: duplicate
 * end names, a single end, aggregation in an association of three or more ends, and an end type in
 * a namespace other than the association's own. storeState and restoreState carry both lists
 * through a Hashtable, and clone gives the copy lists built by UIUtil.cloneObservables.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import JP.co.obnevio.caddies.uml.exception.UMLStructuralException;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.AssociationEnd;
import unnamed.ConformingLink;
import unnamed.UIUtil;
import unnamed.ConnectionOwner;
import unnamed.Namespace;

/**
 * Associationの実装
 */
public class UAssociationImp extends URelationshipImp implements ConnectionOwner {

	public static final long serialVersionUID = 2729608666100405302L;

	/**
	 * 関連の終端の接続
	 */
	protected Vector connection = new Vector();

	/**
	 * 実体化
	 */
	protected Vector links = new Vector();

	/**
	 * {@inheritDoc}
	 */
	public List getConnections() {
		return connection;
	}

	/**
	 * {@inheritDoc}
	 */
	public AssociationEnd getConnection(int i) {
		// An index at or past the size returns null instead of throwing. With two ends,
		// getConnection(2) gives null, while a negative index still reaches get and throws.
		if (connection.size() > i) {
			return (AssociationEnd) connection.get(i);
		} else {
			return null;
		}
	}

	/**
	 * 接続に追加します。
	 * 
	 * @param associationEnd
	 *            関連する終端
	 */
	public void addConnection(AssociationEnd associationEnd) {
		connection.add(associationEnd);
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeConnection(AssociationEnd associationEnd) {
		connection.remove(associationEnd);
		setChanged();
	}

	/**
	 * 接続をすべて削除します。
	 */
	public void removeAllConnections() {
		connection.clear();
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public List getLinks() {
		return links;
	}

	/**
	 * {@inheritDoc}
	 */
	public void addLink(ConformingLink link) {
		links.add(link);
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeLink(ConformingLink link) {
		links.remove(link);
		setChanged();
	}

	/**
	 * 実体化をすべて削除します。
	 */
	public void removeAllLinks() {
		links.clear();
		setChanged();
	}

	/**
	 * 整形式制約を確認します。
	 */
	public void ensureWellFromed() {
		// Delegates to the inherited ensureWellFormed and adds no check of its own.
		super.ensureWellFormed();
	}

	/**
	 * 関連の終端名が一意であるかをチェックします。 名前が一意でない場合は、{@link UMLSemanticsException}を処理通知します。
	 */
	protected void ensureName() {
		// Each unordered pair is compared once because j starts at i + 1. Three ends take three
		// comparisons, and the first equal pair of names throws.
		for (int i = 0; i < connection.size(); i++) {
			AssociationEnd e1 = (AssociationEnd) connection.get(i);
			for (int j = i + 1; j < connection.size(); j++) {
				AssociationEnd e2 = (AssociationEnd) connection.get(j);

				if (e1.getName().getName().equals(e2.getName().getName())) {
					throw new UMLSemanticsException("SemanticsError");
				}
			}
		}
	}

	/**
	 * 関連の終端数を確認します。 終端数が1の場合は、{@link UMLSemanticsException}を処理通知します。
	 */
	protected void ensureNumberOfConnetion() {
		// Only exactly one end fails; zero ends and two or more ends pass.
		if (connection.size() == 1) {
			throw new UMLSemanticsException("SemanticsError");
		}
	}

	/**
	 * 関連の終端数を確認します。 終端数が3以上で、終端集約属性が{@link UAggregationKind#AGGREGATE}または
	 * {@link UAggregationKind#COMPOSITE}のものがみつかった場合は、 {@link UMLSemanticsException}
	 * を処理通知します。
	 */
	protected void ensureConnetionAggregation() {
		// With two ends the method returns at once, so a binary association may have aggregate or
		// composite ends. With three ends, any one AGGREGATE or COMPOSITE end throws.
		if (connection.size() < 3)
			return;
		for (int i = 0; i < connection.size(); i++) {
			UAggregationKind kind = ((AssociationEnd) connection.get(i))
					.getAggregation();
			if (kind.equals(UAggregationKind.AGGREGATE)
					|| kind.equals(UAggregationKind.COMPOSITE)) {
				throw new UMLSemanticsException("SemanticsError");
			}
		}
	}

	/**
	 * 終端名の名前空間と分類子の名前空間が一致しているか確認します。 一致していない場合は、{@link UMLStructuralException}を処理通知します。
	 */
	protected void enshureNamespace() {
		// Each end's type must sit in a namespace equal to this association's namespace; the first
		// end whose type namespace differs stops the loop with an exception.
		Namespace ns = getNamespaceOwnership().getNamespace();

		for (int i = 0; i < connection.size(); i++) {
			AssociationEnd e = (AssociationEnd) connection.get(i);
			Namespace pNs = e.getType().getNamespaceOwnership()
					.getNamespace();
			if (!ns.equals(pNs)) {
				throw new UMLStructuralException("StructuralError");
			}
		}
	}

	/**
	 * このインスタンスのデータを ht に書き込みます。
	 * 
	 * @param ht
	 *            このクラスのデータを書き込む Hashtable
	 */
	public void storeState(Hashtable ht) {
		super.storeState(ht);
		if (connection != null) {
			// Both lists are stored as shallow copies, so later edits to the live lists don't
			// alter the snapshot.
			ht.put("c5", connection.clone());
		}
		if (links != null) {
			ht.put("l4", links.clone());
		}
	}

	/**
	 * Hashtable からデータを取得し、データを設定する
	 * 
	 * @param ht
	 *            データを取得する Hashtable
	 */
	public void restoreState(Hashtable ht) {
		// The association is marked changed before anything is read, even when neither key is
		// present.
		setChanged();
		Vector v;
		v = (Vector) ht.get("c5");
		if (v != null) {
			connection = (Vector) v.clone();
		}
		v = (Vector) ht.get("l4");
		if (v != null) {
			links = (Vector) v.clone();
		}
		// The superclass restores its fields after both lists, the reverse of the order used in
		// storeState.
		super.restoreState(ht);
	}

    public Object clone() {
        UAssociationImp c = (UAssociationImp) super.clone();
        c.connection = UIUtil.cloneObservables(connection);
        c.links      = UIUtil.cloneObservables(links);
        return c;
    }

    public String getSearchableTypeString() {
        return "Association";
    }

	private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, ClassNotFoundException {
	    s.defaultReadObject();
	    // Only the link list is replaced when null after deserialization; the connection list is
	    // left as read.
	    if (links == null) links = new Vector();
	}
}
