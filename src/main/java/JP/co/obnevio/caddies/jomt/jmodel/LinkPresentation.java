package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.Hashtable;
import java.util.Observable;

import unnamed.AssociationRole;
import unnamed.ModelElement2;

/**
 * Presentation of a link (association role) between two classifier roles in a collaboration
 * diagram. Messages along the link are drawn by MessageCLPresentation.
 */
public class LinkPresentation extends BinaryRelationPresentation {

    public static final long serialVersionUID = 5179904531260935114L;

    protected boolean isValidModel(ModelElement2 model) {
        // Accepts only association roles that also pass the inherited checks.
        if (model instanceof AssociationRole && super.isValidModel(model)) {
            return true;
        }
        return false;
    }

    public void update(Observable o, Object arg) {
        // Ignored while invalid. The argument is not passed on, and observers of this link are
        // told after the inherited update.
        if (isValid()) {
            super.update(o, null);
            notifyObservers(null);
        }
    }

    public void storeState(Hashtable hashtable) {
        super.storeState(hashtable);
    }

    public void restoreState(Hashtable hashtable) {
        setChanged();
        super.restoreState(hashtable);
    }

    public Object clone() {
        return super.clone();
    }

    public String toString() {
        return "[TYPE:LinkP," + super.toString() + "]";
    }
}
