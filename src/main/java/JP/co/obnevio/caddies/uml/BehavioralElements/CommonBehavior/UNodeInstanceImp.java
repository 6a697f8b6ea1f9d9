/*
 * Models a node instance that holds the component instances resident on it, newest first, since
 * addResident inserts at index zero; every change calls setChanged. The residents vector goes into
 * the state table as a clone after the superclass's entries. clone gives the copy a vector of its
 * own. If deserialisation leaves the vector null, it is rebuilt empty.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.ComponentInstance;
import unnamed.ModelElement2;
import unnamed.NodeInstance;
import unnamed.UIUtil;

/**
 * ノードインスタンスモデルクラスです。<BR>
 * 
 */
public class UNodeInstanceImp extends UInstanceImp implements NodeInstance {

	public static final long serialVersionUID = -3648280867907365133L;

	protected Vector residents = new Vector();

	public void addResident(ComponentInstance resident) {
		residents.add(0, resident);
		setChanged();
	}

	public List getAllResidents() {
		// Hands out the vector itself, so changes made through it bypass setChanged.
		return residents;
	}

	public void removeResident(ComponentInstance resident) {
		residents.remove(resident);
		setChanged();
	}

	public void removeAllResidents() {
		residents.clear();
		setChanged();
	}

	public void restoreState(Hashtable states) {
		Vector r = (Vector) states.get("r25");
		// Takes a copy of the stored vector, as storeState saved a clone, so this object and the
		// snapshot stay separate afterwards.
		if (null != r)
			residents = (Vector) r.clone();
		super.restoreState(states);
	}

	public void storeState(Hashtable states) {
		super.storeState(states);
		if (null != residents) {
			states.put("r25", residents.clone());
		}

	}

	/**
	 * 名前が空の場合は名前チェックを行いません。<BR>
	 */
	public void ensureName(ModelElement2 mElem) {
		if (mElem.getNameString().equals("")) {
			return;
		}
		super.ensureName(mElem);
	}

	public Object clone() {
		UNodeInstanceImp cc = (UNodeInstanceImp) super.clone();

		// Replaces whatever residents reference super.clone left on the copy with one built by
		// UIUtil.cloneObservables.
		cc.residents = UIUtil.cloneObservables(residents);

		return cc;
	}

	public String getSearchableTypeString() {
		return "NodeInstance";
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		if (residents == null) {
			residents = new Vector();
		}
	}
}
