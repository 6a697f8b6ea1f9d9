/*
 * Holds an artifact's list of component locations alongside what it inherits as a classifier. The
 * add, remove and clear methods each call setChanged after changing the list, but
 * getAllImplementationLocations returns the live vector, so edits made through it skip that call.
 * storeState and restoreState carry the list through a Hashtable under one key. clone assigns the
 * copy a list built by UIUtil.cloneObservables, and readObject puts an empty list in place if
 * deserialization leaves none.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.Artifact;
import unnamed.ModelElement2;
import unnamed.Component2;
import unnamed.UIUtil;

/**
 * Artifactの実装
 * 
 */
public class UArtifactImp extends UClassifierImp implements Artifact {

	public static final long serialVersionUID = -1077889029400916044L;

	// struct
	/**
	 * 配置先
	 */
	protected Vector implementationLocation = new Vector();

	// operation
	/**
	 * {@inheritDoc}
	 */
	public List getAllImplementationLocations() {
		return implementationLocation;
	}

	/**
	 * {@inheritDoc}
	 */
	public void addImplementationLocation(Component2 location) {
		implementationLocation.add(location);
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeImplementationLocation(Component2 location) {
		implementationLocation.remove(location);
		setChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeAllImplementationLocations() {
		implementationLocation.clear();
		setChanged();
	}

	/**
	 * このインスタンスのデータを ht に書き込みます。
	 * 
	 * @param ht
	 *            このクラスのデータを書き込む Hashtable
	 */
	public void storeState(Hashtable ht) {
		super.storeState(ht);
		if (implementationLocation != null) {
			// Vector.clone is shallow: the snapshot holds the same location objects, but later
			// adds or removes on the live list leave it unchanged.
			ht.put("i46", implementationLocation.clone());
		}
	}

	/**
	 * Hashtable からデータを取得し、データを設定する
	 * 
	 * @param ht
	 *            データを取得する Hashtable
	 */
	public void restoreState(Hashtable ht) {
		Vector v = (Vector) ht.get("i46");
		if (v != null) {
			// Adopts a copy of the stored vector. A missing key keeps the current list.
			implementationLocation = (Vector) v.clone();
		}
		super.restoreState(ht);
	}

	public void ensureName(ModelElement2 modelElement) {
		// When the other element's name string is empty, the method returns before the inherited
		// name check runs, so an unnamed element is never compared.
		if (modelElement.getNameString().equals("")) return;
		super.ensureName(modelElement);
	}

    public Object clone() {
        UArtifactImp c = (UArtifactImp) super.clone();
        // Assigns the copy a list built from this one's locations by UIUtil.cloneObservables,
        // instead of keeping the reference super.clone gave it.
        c.implementationLocation = UIUtil.cloneObservables(implementationLocation);
        return c;
    }

    public String getSearchableTypeString() {
        return "Artifact";
    }

	private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, ClassNotFoundException {
	    s.defaultReadObject();
	    // If defaultReadObject leaves the field null, it is replaced with an empty vector so the
	    // list methods have something to work on.
	    if (implementationLocation == null) implementationLocation = new Vector();
	}
}
