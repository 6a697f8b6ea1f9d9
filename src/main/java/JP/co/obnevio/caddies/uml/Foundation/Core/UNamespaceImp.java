/*
 * Extends the model element with a list of ownership links, each pointing to one owned element.
 * Owned elements are reached by unwrapping those links, either all of them or only those whose
 * name matches, and the well-formedness check runs ensureName over every pair of owned elements
 * before the inherited empty-name check. storeState and restoreState handle the list under key o0
 * around the parent's state.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.ElementOwnership;
import unnamed.ModelElement2;
import unnamed.Namespace;

/**
 * Namespaceクラス
 */
public class UNamespaceImp extends UModelElementImp implements Namespace {

	/**
	 * シリアルバージョン
	 */
	public static final long serialVersionUID = -4870648327327272487L;

	/**
	 * ownedElementデータ
	 */
	protected Vector ownedElementOwnership = new Vector();

	public List getOwnedElementOwnerships() {
		return ownedElementOwnership;
	}

	public void addOwnedElementOwnership(ElementOwnership e) {
		ownedElementOwnership.add(e);
		setChanged();
	}

	public void removeOwnedElementOwnership(ElementOwnership e) {
		ownedElementOwnership.remove(e);
		setChanged();
	}

	public void removeAllOwnedElementOwnerships() {
		ownedElementOwnership.clear();
		setChanged();
	}

	/**
	 * Whatever getOwnedElement returns is added as is, including null, unlike ensureName, which
	 * skips null entries.
	 */
	public List getAllOwnedElements() {
		List l = new Vector();
		for (int i = 0; i < ownedElementOwnership.size(); i++) {
			l.add(((ElementOwnership) ownedElementOwnership.get(i))
					.getOwnedElement());
		}
		return l;
	}

	/**
	 * Matching goes through hasName, so it compares name text; the result is empty when no owned
	 * element has that name.
	 */
	public List getOwnedElements(UName name) {
		List l = new Vector();
		for (int i = 0; i < ownedElementOwnership.size(); i++) {
			ModelElement2 op = ((ElementOwnership) ownedElementOwnership
					.get(i)).getOwnedElement();
			if (op.hasName(name)) {
				l.add(op);
			}
		}
		return l;
	}

	public void ensureWellFormed() {
		ensureName();
		super.ensureWellFormed();
	}

	/**
	 * ensure isWellFormed
	 * {
	 *   self.feature->forAll(m1,m2 | m1.Name <> “”
	 *   implies m1.ensureName(m2))
	 * }
	 * self.allOwnedElements->excluding(self.Name)->forAll(m1,m2 | m1.Name <> “”
	 * implies m1.ensureName(m2))
	 */
	public void ensureName() {
		for (int i = 0; i < ownedElementOwnership.size(); i++) {
			ModelElement2 me1 = ((ElementOwnership) ownedElementOwnership
					.get(i)).getOwnedElement();
			if (me1 == null) {
				continue;
			}
			// j starts after i so each unordered pair is checked once, with the earlier element as
			// receiver; with three owned elements the calls are 0 with 1, 0 with 2, then 1 with 2.
			for (int j = i + 1; j < ownedElementOwnership.size(); j++) {
				ModelElement2 me2 = ((ElementOwnership) ownedElementOwnership
						.get(j)).getOwnedElement();
				if (me2 == null) {
					continue;
				}
				me1.ensureName(me2);
			}
		}
	}

	@Override
    public void storeState(Hashtable h) {
		super.storeState(h);
		if (ownedElementOwnership != null) {
			h.put("o0", ownedElementOwnership.clone());
		}
	}

	@Override
    public void restoreState(Hashtable h) {
		// A copy of the snapshot list is installed, and parent state is restored afterwards.
		Vector ownedElementOwnership = (Vector) h.get("o0");
		if (ownedElementOwnership != null) {
			this.ownedElementOwnership = (Vector) ownedElementOwnership.clone();
		}
		super.restoreState(h);
	}

	@Override
    public Object clone() {
		UNamespaceImp n = (UNamespaceImp) super.clone();
		// The copy starts with no ownership links, so owned elements are not copied along with the
		// namespace.
		n.ownedElementOwnership = new Vector();
		return n;
	}
}
