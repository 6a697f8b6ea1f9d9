/*
 * Models an operation: its call concurrency, its leaf and abstract flags, and two back-reference
 * lists, one of calling actions and one of collaborations. Setters and list changes call
 * setChanged. storeState and restoreState copy these values into and out of a Hashtable shared
 * with the superclass. Both methods clone the lists, so a snapshot and the live operation never
 * share a vector.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UCallConcurrencyKind;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.Action;
import unnamed.Collaboration;
import unnamed.Operation;

/**
 * 操作クラス
 * The actions that call this operation (operationInv) and the collaborations that realize it
 * (representedOperationInv) keep the other side of the link; the handlers set both sides.
 */
public class UOperationImp extends UBehavioralFeatureImp implements Operation {

	public static final long serialVersionUID = -4630982346287458327L;

	// attribute
	protected UCallConcurrencyKind concurrency = UCallConcurrencyKind.SEQUENTIAL;

	protected boolean leaf = false;

	protected boolean abstractFlag = false;

	// struct
	protected Vector operationInv = new Vector();

	protected Vector representedOperationInv = new Vector();

	// operation
	public UOperationImp() {
		super();
	}

	public UCallConcurrencyKind getConcurrency() {
		return concurrency;
	}

	public void setConcurrency(UCallConcurrencyKind concurrency) {
		this.concurrency = concurrency;
		setChanged();
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
		setChanged();
	}

	public boolean isAbstract() {
		return abstractFlag;
	}

	public void setAbstract(boolean isAbstract) {
		this.abstractFlag = isAbstract;
		setChanged();
	}

	public void addOperationInv(Action action) {
		// add does not check for duplicates, so adding the same action twice leaves two entries.
		operationInv.add(action);
		setChanged();
	}

	public void removeOperationInv(Action action) {
		// Vector.remove drops only the first equal entry. An action not in the list leaves it as
		// it is, but setChanged is still called.
		operationInv.remove(action);
		setChanged();
	}

	public List getOperationInv() {
		// The live vector is returned, not a copy.
		return operationInv;
	}

	public void addRepresentedOperationInv(Collaboration collaboration) {
		representedOperationInv.add(collaboration);
		setChanged();
	}

	public void removeRepresentedOperationInv(Collaboration collaboration) {
		representedOperationInv.remove(collaboration);
		setChanged();
	}

	public List getRepresentedOperationInv() {
		return representedOperationInv;
	}

	public void storeState(Hashtable ht) {
		super.storeState(ht);
		// A null concurrency writes no entry, so a later restore keeps whatever concurrency the
		// operation has at that time.
		if (concurrency != null) {
			ht.put("c40", concurrency);
		}
		ht.put("l20", Boolean.valueOf(leaf));
		ht.put("a43", Boolean.valueOf(abstractFlag));
		if (operationInv != null) {
			ht.put("o41", operationInv.clone());
		}
		if (representedOperationInv != null) {
			ht.put("r40", representedOperationInv.clone());
		}
	}

	public void restoreState(Hashtable ht) {
		UCallConcurrencyKind c = (UCallConcurrencyKind) ht.get("c40");
		if (c != null) {
			concurrency = c;
		}
		Boolean l = (Boolean) ht.get("l20");
		if (l != null) {
			leaf = l.booleanValue();
		}
		Boolean a = (Boolean) ht.get("a43");
		if (a != null) {
			abstractFlag = a.booleanValue();
		}
		Vector o = (Vector) ht.get("o41");
		if (o != null) {
			// Cloned so that the stored snapshot can be used for another restore.
			operationInv = (Vector) o.clone();
		}
		Vector r = (Vector) ht.get("r40");
		if (r != null) {
			representedOperationInv = (Vector) r.clone();
		}
		// The superclass state is restored after this class's own fields.
		super.restoreState(ht);
	}

	public String getSearchableTypeString() {
		return "Operation";
	}
}
