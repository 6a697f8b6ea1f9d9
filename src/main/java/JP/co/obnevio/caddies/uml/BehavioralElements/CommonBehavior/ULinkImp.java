/*
 * Models a link between instances: the association it belongs to, an owning instance and an
 * ordered list of link ends. Mutators call setChanged. storeState and restoreState copy these
 * fields to and from a shared state table, and the superclass handles its own part. ensureName
 * checks the link ends against one another rather than checking the element passed in.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.LinkEnd;
import unnamed.ModelElement2;
import unnamed.ConformingLink;
import unnamed.Instance;
import unnamed.UIUtil;
import unnamed.ConnectionOwner;

/**
 * リンクモデルクラスです。<BR>
 * 
 */
public class ULinkImp extends UModelElementImp implements ConformingLink {

	public static final long serialVersionUID = 6068784857747343405L;

	protected ConnectionOwner association = null;

	protected Instance owner = null;

	protected Vector connections = new Vector();

	public void setAssociation(ConnectionOwner association) {
		this.association = association;
		setChanged();
	}

	public ConnectionOwner getAssociation() {
		return association;
	}

	public void setOwner(Instance owner) {
		this.owner = owner;
		setChanged();
	}

	public Instance getOwner() {
		return owner;
	}

	public List getConnections() {
		return connections;
	}

	public LinkEnd getConnection(int index) {
		// An index past the end yields null instead of an exception; negative indexes are not
		// guarded.
		if (connections.size() > index) {
			return (LinkEnd) connections.get(index);
		}
		return null;
	}

	public void addConnection(LinkEnd connection) {
		connections.add(connection);
		setChanged();
	}

	public void removeConnection(LinkEnd connection) {
		connections.remove(connection);
		setChanged();
	}

	public void removeAllConnections() {
		connections.clear();
		setChanged();
	}

	public void storeState(Hashtable states) {
		super.storeState(states);
		if (null != association) {
			states.put("a2", association);
		}
		if (null != connections) {
			// The vector is cloned so that adding or removing ends afterwards leaves the stored
			// snapshot intact.
			states.put("c5", connections.clone());
		}
		if (null != owner) {
			states.put("o3", owner);
		}

	}

	public void restoreState(Hashtable states) {
		// Only keys present in the table overwrite fields; a missing entry leaves the current
		// association, ends or owner as they are.
		ConnectionOwner ae = (ConnectionOwner) states.get("a2");
		if (null != ae) {
			association = ae;
		}
		Vector vec = (Vector) states.get("c5");
		if (null != vec) {
			// A copy of the stored vector is adopted, so this link and the state table do not
			// share it.
			connections = (Vector) vec.clone();
		}
		Instance on = (Instance) states.get("o3");
		if (null != on) {
			owner = on;
		}
		super.restoreState(states);
	}

	public Object clone() {
		ULinkImp myClone = (ULinkImp) super.clone();

		myClone.connections = UIUtil.cloneObservables(connections);

		return myClone;
	}

	/**
	 * 同じ名前のリンクエンドが複数あればエラーとします。<BR>
	 */
	public void ensureName(ModelElement2 me) {
		// Compares each pair of ends once, with j starting after i, so n ends take n(n-1)/2
		// checks. With ends named a, b and a, the pair i=0, j=2 matches and the exception is
		// thrown on that first duplicate.
		for (int i = 0; i < connections.size(); i++) {
			LinkEnd le = (LinkEnd) connections.get(i);
			for (int j = i + 1; j < connections.size(); j++) {
				LinkEnd le2 = (LinkEnd) connections.get(j);
				if (le.getName().getName().equals(le2.getName().getName())) {
					throw new UMLSemanticsException("SemanticsError");
				}
			}
		}
	}

	public String getSearchableTypeString() {
		return "Link";
	}
}
