package JP.co.obnevio.caddies.uml.util;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.undo.StateEditable;

/**
 * Observable base of the model elements and presentations. Unlike java.util.Observable it keeps
 * its observers and its changed flag in its own fields, so they are saved with the model,
 * copied by clone and recorded for undo by storeState/restoreState.
 */
public class ExObservable extends Observable
        implements StateEditable, Cloneable, Serializable {
    public static final long serialVersionUID = 2817337413637473284L;

    /**
     * The observers, in the order they were added.
     */
    protected Vector ex_obs = new Vector();

    /**
     * Set by setChanged, cleared when the observers have been notified.
     */
    protected boolean ex_changed = false;

    public ExObservable() {
    }

    public synchronized void addObserver(Observer o) {
        // Null is refused, so update is never called on a null observer.
        if (o == null) {
            throw new NullPointerException();
        }
        // ex_obs is recreated when null, so adding an observer always works.
        if (ex_obs == null) {
            ex_obs = new Vector();
        }
        // Duplicates are ignored, so each observer is updated once per notify.
        if (!ex_obs.contains(o)) {
            ex_obs.addElement(o);
        }
    }

    public synchronized void deleteObserver(Observer o) {
        if (ex_obs != null) {
            ex_obs.removeElement(o);
        }
    }

    public synchronized void deleteObservers() {
        if (ex_obs != null) {
            ex_obs.removeAllElements();
        }
    }

    public synchronized int countObservers() {
        if (ex_obs == null) {
            return 0;
        }
        return ex_obs.size();
    }

    public void notifyObservers() {
        notifyObservers(null);
    }

    /**
     * Notifies the observers only when the object is marked changed, then clears the mark.
     * The observers are called outside the lock, on a copy of the list, as
     * java.util.Observable does.
     */
    public void notifyObservers(Object arg) {
        Object[] arrLocal;
        synchronized (this) {
            if (!ex_changed) {
                return;
            }
            arrLocal = (ex_obs == null) ? new Object[0] : ex_obs.toArray();
            // The flag is cleared inside the lock and before any update call. A change made by an
            // observer during update then marks the object anew for the next notify.
            clearChanged();
        }
        // The loop runs backwards, so the most recently added observer is updated first.
        for (int i = arrLocal.length - 1; i >= 0; i--) {
            ((Observer) arrLocal[i]).update(this, arg);
        }
    }

    /**
     * Public, so the model-editing handlers can mark an element they changed.
     */
    public synchronized void setChanged() {
        ex_changed = true;
    }

    public synchronized void clearChanged() {
        ex_changed = false;
    }

    public synchronized boolean hasChanged() {
        return ex_changed;
    }

    /**
     * The observers that belong to the model: model elements and presentations, which are
     * ExObservables themselves. Views and panels are left out.
     */
    private synchronized Vector modelObservers() {
        Vector copy = new Vector();
        if (ex_obs != null) {
            for (int i = 0; i < ex_obs.size(); i++) {
                Object o = ex_obs.get(i);
                // Only ExObservable observers count as part of the model. Any other Observer is
                // treated as a view or panel.
                if (o instanceof ExObservable) {
                    copy.add(o);
                }
            }
        }
        return copy;
    }

    /**
     * Only the model observers are saved with the model; the views and panels observing it
     * are not part of the file.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        ObjectOutputStream.PutField fields = out.putFields();
        // putFields lets the saved ex_obs hold only the model observers while the live list keeps
        // its views.
        fields.put("ex_obs", modelObservers());
        fields.put("ex_changed", ex_changed);
        out.writeFields();
    }

    /**
     * Records for undo the observers that belong to the model (model elements and
     * presentations, which are ExObservables themselves).
     */
    public void storeState(Hashtable h) {
        if (ex_obs != null) {
            // modelObservers builds a new Vector, so later changes to ex_obs do not alter the
            // record. The changed flag is not recorded.
            h.put("ex_obs", modelObservers());
        }
    }

    /**
     * Puts back the model observers recorded by storeState. The other observers (views and
     * panels) that observe this object now are kept.
     */
    public void restoreState(Hashtable h) {
        Object obj = h.get("ex_obs");
        if (obj != null) {
            // Cloned so that editing ex_obs later leaves the vector stored in h intact for
            // repeated undo and redo.
            Vector copy = (Vector) ((Vector) obj).clone();
            if (ex_obs != null) {
                for (int i = 0; i < ex_obs.size(); i++) {
                    Object o = ex_obs.get(i);
                    // Current model observers are replaced by the stored set. Current views are
                    // added after the stored observers unless they are already in it.
                    if (o instanceof ExObservable || copy.contains(o)) {
                        continue;
                    }
                    copy.add(o);
                }
            }
            ex_obs = copy;
        }
    }

    /**
     * The copy gets its own observer list (with the same observers).
     */
    public Object clone() {
        try {
            ExObservable o = (ExObservable) super.clone();
            if (ex_obs != null) {
                // Without this, the copy would share the Vector, and an observer added to one
                // would be added to both. ex_changed is copied as is.
                o.ex_obs = (Vector) ex_obs.clone();
            }
            return o;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
