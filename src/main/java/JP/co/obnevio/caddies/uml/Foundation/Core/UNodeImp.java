/*
 * Models a classifier that also holds a list of deployed components. The list is saved under key
 * d18 in storeState and installed as a copy in restoreState before the classifier state is
 * restored, and clone gives the copy its own list through UIUtil.cloneObservables.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.Component2;
import unnamed.UIUtil;
import unnamed.ModelElement2;
import unnamed.Node;

/**
 * ノードクラス
 */
public class UNodeImp extends UClassifierImp implements Node {

	/**
	 * シリアルバージョン
	 */
	public static final long serialVersionUID = -8524005346899772003L;

	/**
	 * deployed componentデータ
	 */
	protected Vector deployedComponent = new Vector();

	public void addDeployedComponent(Component2 c) {
		deployedComponent.add(c);
		setChanged();
	}

	public List getAllDeployedComponents() {
		return deployedComponent;
	}

	public void removeAllDeployedComponents() {
		deployedComponent.clear();
		setChanged();
	}

	public void removeDeployedComponent(Component2 c) {
		deployedComponent.remove(c);
		setChanged();
	}

	@Override
    public void storeState(Hashtable h) {
		super.storeState(h);
		if (deployedComponent != null) {
			h.put("d18", deployedComponent.clone());
		}
	}

	@Override
    public void restoreState(Hashtable h) {
		Vector vector = (Vector) h.get("d18");
		if (vector != null) {
			deployedComponent = (Vector) vector.clone();
		}
		super.restoreState(h);
	}

	@Override
    public void ensureName(ModelElement2 p) {
		// An unnamed sibling is never compared, so the inherited check runs only against named
		// elements.
		if (p.getNameString().equals("")) {
			return;
		} else {
			super.ensureName(p);
		}
	}

	@Override
    public Object clone() {
		UNodeImp m = (UNodeImp) super.clone();
		m.deployedComponent = UIUtil.cloneObservables(deployedComponent);
		return m;
	}

	public String getSearchableTypeString() {
		return "Node";
	}

	private void readObject(ObjectInputStream s) throws IOException,
			ClassNotFoundException {
		// A null deployedComponent after default deserialization is replaced with an empty vector
		// so the list methods can use it directly.
		s.defaultReadObject();
		if (deployedComponent == null) {
			deployedComponent = new Vector();
		}
	}
}
