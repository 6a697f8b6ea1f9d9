/*
 * Links a view object to one model element and to other presentations, and relays change
 * notifications along those links. setModel registers the presentation as an observer of the
 * model, and addServer makes it both a client and an observer of each server, so update
 * re-broadcasts any change from the model or a server to this presentation's own observers.
 * isolate undoes these links in both directions. storeState, restoreState and clone copy the
 * client and server lists and keep only the observers that are presentations.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.util.ExObservable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import unnamed.ModelElement2;
import unnamed.Searchable;
import unnamed.Diagram;

public class UPresentation
        extends ExObservable
        implements Observer, Searchable {
    public static final long serialVersionUID = 4069247657887637795L;

    protected ModelElement2 model;

    protected Diagram diagram;

    /**
     * Presentations that use this one as a server; they are added from the server side through
     * addClient, which adds no null or duplicate entries.
     */
    protected ArrayList clients = new ArrayList();

    /**
     * Presentations this one depends on, in slot order; the list can hold nulls and duplicates,
     * since addServer(value, seq) pads with null and addServer(value) does not check for an
     * existing entry.
     */
    protected ArrayList servers = new ArrayList();

    public UPresentation() {
    }

    public void setModel(ModelElement2 value) throws
            IllegalModelTypeException {

        // The old model stops being observed before the new value is checked, so when the
        // exception is thrown the field still holds the old model but this presentation is no
        // longer among its observers.
        if (model != null) {
            stopObserveModel();
        }

        if (value == null || !isValidModel(value)) {
            throw (new IllegalModelTypeException());
        } else {
            setChanged();
            model = value;

            startObserveModel();
        }
    }

    protected boolean isValidModel(ModelElement2 value) {
        return true;
    }

    public boolean isValid() {
        return isValidModel(model);
    }

    public void unsetModel() {
        setChanged();

        stopObserveModel();
        model = null;
    }

    protected void startObserveModel() {

        // The cast requires the model to be a UModelElementImp; any other ModelElement2 makes this
        // throw ClassCastException.
        if (model != null) {
            ((UModelElementImp) model).addObserver(this);
        }
    }

    protected void stopObserveModel() {

        if (model != null) {
            ((UModelElementImp) model).deleteObserver(this);
        }
    }

    public ModelElement2 getModel() {
        return model;
    }

    public void setDiagram(final Diagram value) {
        setChanged();
        diagram = value;
    }

    public Diagram getDiagram() {
        return diagram;
    }

    public String getName() {

        if (model != null) {
            return model.getName().getName();
        } else {
            return null;
        }
    }

    public List getClients() {
        return clients;
    }

    protected void addClient(final UPresentation value) {

        if (value == null) {
            return;
        }

        // Duplicates are ignored, and setChanged is called only when the list actually grows.
        if (!clients.contains(value)) {
            setChanged();
            clients.add(value);
        }
    }

    protected boolean removeClient(final UPresentation value) {

        if (value == null) {
            return false;
        }

        // setChanged is called even when value was not in the list.
        setChanged();

        return clients.remove(value);
    }

    public boolean hasClient() {
        return !clients.isEmpty();
    }

    public List getServers() {
        return servers;
    }

    public void addServer(final UPresentation value) {

        if (value == null) {
            return;
        }

        // The link goes both ways: this presentation becomes a client of value and starts
        // observing it, so value's notifications reach update.
        setChanged();
        servers.add(value);
        value.addClient(this);
        value.addObserver(this);
    }

    /**
     * 指定位置にサーバーを設定します。リストが短い場合はnullで埋めます。
     */
    public void addServer(final UPresentation value, int seq) {
        setChanged();

        // Slots between the end of the list and seq are filled with null. For example, with 1
        // server and seq 3, two nulls are appended (size 3) and value is inserted at index 3 (size
        // 4). An index already in range is overwritten in place.
        if (servers.size() <= seq) {
            int padding = seq - servers.size();

            for (int i = 0; i < padding; i++) {
                servers.add(null);
            }

            servers.add(seq, value);
        } else {
            servers.set(seq, value);
        }

        // A null value only fills the slot; no client or observer link is made.
        if (value != null) {
            value.addClient(this);
            value.addObserver(this);
        }
    }

    public UPresentation getServer(int seq) {

        // Indexes beyond the end give null, as do slots padded by addServer(value, seq).
        if (servers.size() > seq) {
            return (UPresentation) servers.get(seq);
        } else {
            return null;
        }
    }

    public boolean removeServer(final UPresentation value) {

        if (value == null) {
            return false;
        }

        setChanged();

        // Only the first equal entry is removed, but the client and observer links on value are
        // dropped whether or not it was found.
        boolean res = servers.remove(value);

        value.removeClient(this);
        value.deleteObserver(this);

        return res;
    }

    public boolean hasServer() {
        return !servers.isEmpty();
    }

    public int getServerNum() {
        return servers.size();
    }

    public boolean isValidPReference() {
        return true;
    }

    public void isolate() {

        if (hasClient()) {
            // Iterates over a copy, because each client's removeServer(this) calls removeClient on
            // this presentation and shrinks clients during the loop.
            List clientsSnapshot = new ArrayList(clients);

            for (int i = 0; i < clientsSnapshot.size(); i++) {
                ((UPresentation) clientsSnapshot.get(i)).removeServer(this);
            }
        }

        if (hasServer()) {
            // A copy is needed here too, because removeServer removes from the list being walked.
            List serversSnapshot = new ArrayList(servers);

            for (int i = 0; i < serversSnapshot.size(); i++) {
                removeServer((UPresentation) serversSnapshot.get(i));
            }
        }

        // Detaches from the model last, on both sides: this presentation stops observing it, and
        // the model is asked to drop this presentation.
        stopObserveModel();

        if (getModel() != null) {
            getModel().removePresentation(this);
        }
    }

    public void update(Observable ob, Object arg) {
        // Marks this presentation changed, then forwards the argument received from the model or a
        // server to its own observers unchanged.
        setChanged();
        notifyObservers(arg);
    }

    public void storeState(Hashtable hash) {

        if (model != null) {
            hash.put("m2", model);
        }

        if (diagram != null) {
            hash.put("d3", diagram);
        }

        if (clients != null) {
            // Shallow copies, so later changes to the live lists do not alter the saved state; the
            // listed presentations themselves are shared.
            hash.put("clients", clients.clone());
        }

        if (servers != null) {
            hash.put("servers", servers.clone());
        }

        if (ex_obs != null) {
            // Only observers that are presentations are saved; all others are removed from the
            // copy.
            Vector copy = (Vector) ex_obs.clone();

            for (int i = 0; i < ex_obs.size(); i++) {
                Observer o = (Observer) ex_obs.get(i);

                if (o instanceof UPresentation) {
                    continue;
                }

                copy.remove(o);
            }
            hash.put("ex_obs", copy);
        }
    }

    public void restoreState(Hashtable hash) {
        Object obj = null;

        obj = hash.get("m2");

        if (obj != null) {
            model = (ModelElement2) obj;
        }

        obj = hash.get("d3");

        if (obj != null) {
            diagram = (Diagram) obj;
        }

        obj = hash.get("clients");

        if (obj != null) {
            // Cloned again, so the list held in the table is not the one this presentation later
            // modifies.
            clients = (ArrayList) ((ArrayList) obj).clone();
        }

        obj = hash.get("servers");

        if (obj != null) {
            servers = (ArrayList) ((ArrayList) obj).clone();
        }

        obj = hash.get("ex_obs");

        if (obj != null) {
            Vector copy = (Vector) ((Vector) obj).clone();

            // A copy of the saved observer list is extended with the current non-presentation
            // observers that it does not already contain, so those observers survive a restore.
            for (int i = 0; i < ex_obs.size(); i++) {
                Observer o = (Observer) ex_obs.get(i);

                if (o instanceof UPresentation) {
                    continue;
                }

                if (copy.contains(o)) {
                    continue;
                }

                copy.add(o);
            }
            // ex_obs is read here without a null check, so it must be non-null whenever the table
            // holds ex_obs.
            ex_obs = copy;
        }
    }

    public void resetPReference(UPresentation oldp, UPresentation newp) {

        if (oldp == null || newp == null) {
            return;
        }

        setChanged();

        // Every slot holding oldp by identity is replaced, including repeated entries.
        for (int i = 0; i < servers.size(); i++) {

            if (servers.get(i) == oldp) {
                servers.set(i, newp);
            }
        }

        for (int i = 0; i < clients.size(); i++) {

            if (clients.get(i) == oldp) {

                // A duplicate client is refused: if newp is already a client when oldp is found, a
                // RuntimeException is thrown, after servers have already been updated.
                if (clients.contains(newp)) {
                    throw (new RuntimeException());
                }

                clients.set(i, newp);
            }
        }

        if (ex_obs != null) {

            for (int i = 0; i < ex_obs.size(); i++) {

                // Observer entries are swapped the same way, so notifications that went to oldp
                // now go to newp.
                if (ex_obs.get(i) == oldp) {
                    ex_obs.set(i, newp);
                }
            }
        }
    }

    public Object clone() {
        UPresentation clonedP = (UPresentation) super.clone();
        // New list objects, so the clone and the original do not share client or server lists,
        // though the presentations in them are shared.
        clonedP.clients = (ArrayList) clients.clone();
        clonedP.servers = (ArrayList) servers.clone();

        if (ex_obs != null) {
            // The clone keeps only presentation observers; other observers are not carried into
            // it.
            Vector addObs = new Vector(ex_obs.size());

            for (int i = 0; i < ex_obs.size(); i++) {
                Observer o = (Observer) ex_obs.get(i);

                if (o instanceof UPresentation) {
                    addObs.add(o);
                }
            }
            clonedP.ex_obs = addObs;
        }

        return clonedP;
    }

    /**
     * 検索の対象となるかどうかを調べます。
     * @return boolean 検索対象にする場合はtrue
     *
     */
    public boolean isSearchable() {
        return false;
    }

    /**
     * 親の名前を取得します。
     * @return String 親の名前
     *
     */
    public String getParentName() {
        return null;
    }

    /**
     * @return @see unnamed.Searchable#getSearchableNameString()
     */
    public String getSearchableNameString() {
        // Uses the object's toString as the searchable name.
        return this.toString();
    }

    /**
     * @return @see unnamed.Searchable#getSearchableTypeString()
     */
    public String getSearchableTypeString() {
        return "";
    }
}
