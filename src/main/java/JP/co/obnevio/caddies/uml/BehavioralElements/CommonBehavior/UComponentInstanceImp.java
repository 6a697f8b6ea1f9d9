/*
 * Models a component instance that keeps a list of resident instances and a reference to the node
 * instance it sits on, and every mutator calls setChanged. storeState and restoreState move these
 * two fields into and out of a shared state table under their own keys, beside whatever the
 * superclass handles. clone and readObject make sure each object ends up with its own residents
 * vector and that the vector is never null.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.ComponentInstance;
import unnamed.ModelElement2;
import unnamed.Instance;
import unnamed.NodeInstance;
import unnamed.UIUtil;

/**
 * コンポーネントインスタンスモデルクラスです。<BR>
 * 
 */
public class UComponentInstanceImp extends UInstanceImp implements ComponentInstance {

	public static final long serialVersionUID = -8490280859870003729L;

	/**
	 * Holds residents newest first, because addResident inserts at index zero; for example, adding
	 * A and then B gives [B, A].
	 */
	protected Vector residents = new Vector();

	protected NodeInstance nodeInstance;

	public void addResident(Instance resident) {
		residents.add(0, resident);
		setChanged();
	}

	public List getAllResidents() {
		// Returns the vector itself rather than a copy, so changes made through it do not call
		// setChanged.
		return residents;
	}

	public void removeAllResidents() {
		residents.clear();
		setChanged();
	}

	public void removeResident(Instance resident) {
		residents.remove(resident);
		setChanged();
	}

	public NodeInstance getNodeInstance() {
		return nodeInstance;
	}

	public void setNodeInstance(NodeInstance nodeInstance) {
		this.nodeInstance = nodeInstance;
		setChanged();
	}

	public void restoreState(Hashtable states) {
		// Adopts a copy of the stored vector, as storeState put a clone, so the
		// snapshot stays separate from this object after restoring.
		Vector aResidents = (Vector) states.get("r23");
		if (null != aResidents)
			residents = (Vector) aResidents.clone();
		NodeInstance node = (NodeInstance) states.get("r26");
		if (null != node)
			nodeInstance = node;
		super.restoreState(states);
	}

	/**
	 * Calls the superclass first and then adds its own entries; a null nodeInstance is left out of
	 * the table, so restoreState later keeps whatever value is current.
	 */
	public void storeState(Hashtable states) {
		super.storeState(states);
		if (null != residents) {
			states.put("r23", residents.clone());
		}
		if (null != nodeInstance) {
			states.put("r26", nodeInstance);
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
		UComponentInstanceImp cc = (UComponentInstanceImp) super.clone();

		// Replaces whatever residents reference super.clone left on the copy with one built by
		// UIUtil.cloneObservables.
		cc.residents = UIUtil.cloneObservables(residents);

		return cc;
	}

	public String getSearchableTypeString() {
		return "ComponentInstance";
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// An object read from a stream that lacked this field would leave it null, and the
		// resident methods use the vector without a null check.
		if (residents == null) {
			residents = new Vector();
		}
	}
}
