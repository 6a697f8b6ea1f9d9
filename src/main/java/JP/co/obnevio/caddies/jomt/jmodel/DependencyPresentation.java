/*
 * Draws a dependency as a binary relation, mapping the supplier to the source end and the client
 * to the target end. Updates are passed on only while the presentation is valid, and restoring
 * saved state marks it changed first.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.Hashtable;
import java.util.Observable;

import unnamed.Dependency;
import unnamed.ModelElement2;

public class DependencyPresentation extends BinaryRelationPresentation {
    
    public static final long serialVersionUID = -4855614669122982292L;

    public void setSupplierPresentation(UPresentation p) {
        // The supplier is the source end, and getSupplierPresentation reads the same slot.
        setSourcePresentation(p);
    }

    public UPresentation getSupplierPresentation() {
        return getSourcePresentation();
    }

    public void setClientPresentation(UPresentation p) {
        setTargetPresentation(p);
    }

    public UPresentation getClientPresentation() {
        return getTargetPresentation();
    }

    protected boolean isValidModel(ModelElement2 m) {
        // Requires a Dependency model in addition to the superclass check.
        if (m instanceof Dependency && super.isValidModel(m)) return true;
        return false;
    }

    public void update(Observable o, Object arg) {
        // Skipped while invalid. Otherwise the observed argument is replaced by null for the
        // superclass, and observers are notified afterwards.
        if (isValid()) {
            super.update(o, null);
            notifyObservers(null);
        }
    }

    public void storeState(Hashtable hashtable) {
        super.storeState(hashtable);
    }

    public void restoreState(Hashtable hashtable) {
        // Marked changed before restoring, because Observable drops notifyObservers calls while
        // the object is unchanged.
        setChanged();
        super.restoreState(hashtable);
    }

    public Object clone() {
        // The cast checks that the superclass clone yields a DependencyPresentation.
        return((DependencyPresentation)super.clone());
    }
}
