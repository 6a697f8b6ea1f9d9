/*
 * Models a dependency as a description string plus supplier and client element lists; every setter
 * and list mutator calls setChanged. State is saved under its own keys before the relationship
 * state, restored from copies, and clone gives the copy its own description and lists. The
 * classifier's getRealizations reads getSupplier of Usage dependencies to follow them.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.ModelElement2;
import unnamed.UIUtil;
import unnamed.Dependency;

public class UDependencyImp
    extends URelationshipImp
    implements Dependency{

    public static final long serialVersionUID = -8676524611798251432L;

    protected String description = new String();

    protected Vector supplier = new Vector();

    protected Vector client = new Vector();

    public String getDescription() {
        return description;
    }

    public void setDescription(String str) {
        description = str;
        setChanged();
    }

    /**
     * Returns the live Vector; getClient does the same, and edits through either do not call
     * setChanged.
     */
    public List getSupplier() {
        return supplier;
    }

    public void addSupplier(ModelElement2 me) {
        supplier.add(me);
        setChanged();
    }

    public void removeSupplier(ModelElement2 me) {
        supplier.remove(me);
        setChanged();
    }

    public void removeAllSuppliers() {
        supplier.clear();
        setChanged();
    }

    public List getClient() {
        return client;
    }

    public void addClient(ModelElement2 me) {
        client.add(me);
        setChanged();
    }

    public void removeClient(ModelElement2 me) {
        client.remove(me);
        setChanged();
    }

    public void removeAllClients() {
        client.clear();
        setChanged();
    }

    /**
     * Own keys are written before the relationship's state; both lists are stored as shallow
     * copies, so later edits leave the snapshot unchanged.
     */
    public void storeState(Hashtable elements) {

        if (description != null) {
            elements.put("d1", description);
        }
        if (supplier != null) {
            elements.put("s4", supplier.clone());
        }
        if (client != null) {
            elements.put("c4", client.clone());
        }
        super.storeState(elements);
    }

    /**
     * A missing key keeps the current value. A copy of a present Vector is used as the field.
     */
    public void restoreState(Hashtable hash) {

        String str = (String)hash.get("d1");

        if (str != null) {
            description = str;
        }

        Vector vec = (Vector)hash.get("s4");

        if (vec != null) {
            supplier = (Vector)vec.clone();
        }

        vec = (Vector)hash.get("c4");

        if (vec != null) {
            client = (Vector)vec.clone();
        }

        super.restoreState(hash);
    }

    public Object clone() {
        UDependencyImp clone = (UDependencyImp)super.clone();
        // clone requires a non-null description, because new String(null) throws
        // NullPointerException.
        clone.description = new String(description);
        clone.supplier = UIUtil.cloneObservables(supplier);
        clone.client = UIUtil.cloneObservables(client);
        return clone;
    }

    public String getSearchableTypeString() {
        return "Dependency";
    }

}
