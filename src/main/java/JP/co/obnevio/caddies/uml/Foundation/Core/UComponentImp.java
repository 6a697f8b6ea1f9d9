/*
 * Extends the classifier with three lists: deployment locations (Node), implementations (Artifact)
 * and resident elements (ElementResidence). Each is edited in place with setChanged. storeState
 * and restoreState carry the lists under their own keys around the inherited classifier state, and
 * readObject puts back empty lists when deserialization leaves them null. Name checks skip unnamed
 * elements.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.ElementResidence;
import unnamed.Artifact;
import unnamed.ModelElement2;
import unnamed.Node;
import unnamed.Component2;
import unnamed.UIUtil;

public class UComponentImp
    extends UClassifierImp
    implements Component2{

    public static final long serialVersionUID = 5529440869054528881L;

    protected Vector deploymentLocation = new Vector();

    protected Vector residentElement = new Vector();

    protected Vector implementation = new Vector();

    public void addDeploymentLocation(Node node) {
        deploymentLocation.add(node);
        setChanged();
    }

    public void addImplementation(Artifact artifact) {
        implementation.add(artifact);
        setChanged();
    }

    public void addResidentElement(ElementResidence residence) {
        residentElement.add(residence);
        setChanged();
    }

    /**
     * The three getters return the live Vectors; edits through them do not call setChanged.
     */
    public List getAllDeploymentLocations() {
        return deploymentLocation;
    }

    public List getAllImplementations() {
        return implementation;
    }

    public List getAllResidentElements() {
        return residentElement;
    }

    public void removeAllDeploymentLocations() {
        deploymentLocation.clear();
        setChanged();
    }

    public void removeAllImplementations() {
        implementation.clear();
        setChanged();
    }

    public void removeAllResidentElements() {
        residentElement.clear();
        setChanged();
    }

    public void removeDeploymentLocation(Node node) {
        deploymentLocation.remove(node);
        setChanged();
    }

    public void removeImplementation(Artifact artifact) {
        implementation.remove(artifact);
        setChanged();
    }

    public void removeResidentElement(ElementResidence residence) {
        residentElement.remove(residence);
        setChanged();
    }

    /**
     * The classifier state is stored first, then shallow copies of the three lists.
     */
    public void storeState(Hashtable elements) {
        super.storeState(elements);
        if (deploymentLocation != null) {
            elements.put("d17", deploymentLocation.clone());
        }
        if (implementation != null) {
            elements.put("i45", implementation.clone());
        }
        if (residentElement != null) {
            elements.put("r21", residentElement.clone());
        }
    }

    /**
     * Missing keys keep the current lists, and present ones are copied before use. The classifier
     * state is restored last.
     */
    public void restoreState(Hashtable elements) {

        Vector vec = (Vector)elements.get("d17");

        if (vec != null) {
            deploymentLocation = (Vector)vec.clone();
        }

        vec = (Vector)elements.get("i45");

        if (vec != null) {
            implementation = (Vector)vec.clone();
        }

        vec = (Vector)elements.get("r21");

        if (vec != null) {
            residentElement = (Vector)vec.clone();
        }

        super.restoreState(elements);
    }

    /**
     * An element with an empty name never clashes, so several unnamed elements can share a
     * namespace with this component. Any other name goes through the classifier's rule.
     */
    public void ensureName(ModelElement2 me) {
        if (me.getNameString().equals("")) {
            return;
        }
        super.ensureName(me);
    }

    /**
     * Implementations and deployment locations go through UIUtil.cloneObservables, so the clone
     * does not share those two Vectors with the original.
     */
    public Object clone() {
        UComponentImp clone = (UComponentImp)super.clone();
        clone.implementation = UIUtil.cloneObservables(implementation);
        // Residences are not cloned: each one's clone would clone its container, which is this.
        clone.residentElement = (Vector) residentElement.clone();
        clone.deploymentLocation = UIUtil.cloneObservables(deploymentLocation);
        return clone;
    }

    /**
     * Field initializers do not run during deserialization, so a list with no value in the stream
     * is null until it is reset here to an empty Vector.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        if (null == deploymentLocation) {
            this.deploymentLocation = new Vector();
        }

        if (null == implementation) {
            this.implementation = new Vector();
        }

        if (null == residentElement) {
            this.residentElement = new Vector();
        }

    }

    public String getSearchableTypeString() {
        return "Component";
    }

}
