package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.Association;
import unnamed.Classifier;
import unnamed.CommunicationMessage;

/**
 * Classifier role (a lifeline of a sequence or collaboration diagram) in a collaboration. It may
 * be based on a classifier, and keeps the messages it sends (sender inverse) and receives
 * (receiver inverse). Getters return the live Vector, so callers that change it directly bypass
 * setChanged().
 */
public class UClassifierRoleImp
    extends UClassifierImp
    implements Association {

    public static final long serialVersionUID = -6411853217405978312L;

    //1-to-01
    /**
     * Base classifier, or null when the role has none.
     */
    protected Classifier base;

    // 0-to-0-n
    /**
     * Messages whose sender is this role.
     */
    protected Vector senderInv = new Vector();

    /**
     * Messages whose receiver is this role.
     */
    protected Vector receiverInv = new Vector();

    public Classifier getBase() {
        return base;
    }

    public void setBase(Classifier a_Classifier) {
        base = a_Classifier;
        setChanged();
    }

    public List getSenderInvs() {
        return senderInv;
    }

    public void addSenderInv(CommunicationMessage aMessage) {
        // Duplicates are not checked, and a remove drops only the first occurrence of a message.
        senderInv.add(aMessage);
        setChanged();
    }

    public void removeSenderInv(CommunicationMessage aMessage) {
        senderInv.remove(aMessage);
        setChanged();
    }

    public void removeAllSenderInvs() {
        // Only this side is cleared; nothing here changes the messages themselves.
        senderInv.clear();
        setChanged();
    }

    public List getReceiverInvs() {
        return receiverInv;
    }

    public void addReceiverInv(CommunicationMessage aMessage) {
        receiverInv.add(aMessage);
        setChanged();
    }

    public void removeReceiverInv(CommunicationMessage aMessage) {
        receiverInv.remove(aMessage);
        setChanged();
    }

    public void removeAllReceiverInvs() {
        receiverInv.clear();
        setChanged();
    }

    /**
     * The base is written with a flag key (TRUE alongside the value, or FALSE alone), so that
     * restoring a role whose base was removed sets it back to null. Keys are unique across the
     * superclasses, which write into the same table.
     */
    public void storeState(Hashtable table) {
        super.storeState(table);

        if (base != null) {
            table.put("b2", base);
            table.put("b4", Boolean.TRUE);
        }
        else {
            table.put("b4", Boolean.FALSE);
        }

        // Copies keep the snapshot apart from later edits of the live lists.
        if (senderInv != null) {
            table.put("s14", senderInv.clone());
        }
        if (receiverInv != null) {
            table.put("r14", receiverInv.clone());
        }
    }

    /**
     * A missing key leaves the current value; a copy of a stored Vector becomes the live list. Own
     * fields are set before the inherited state is restored.
     */
    public void restoreState(Hashtable table) {
        setChanged();

        // The stored base is applied first, then the flag decides: FALSE clears it, and a missing
        // flag leaves the current base.
        Classifier base_ = (Classifier) table.get("b2");
        if (base_ != null) {
            base = base_;
        }
        // The flag is unboxed for the comparison, so it must be a Boolean; only FALSE clears the
        // base.
        if (table.get("b4") != null && (Boolean) table.get("b4") != true) {
            base = null;
        }

        Vector vec = (Vector) table.get("s14");
        if (vec != null) {
            // The live list is a fresh copy, so the stored snapshot stays intact for a later
            // restore.
            senderInv = (Vector) vec.clone();
        }
        vec = (Vector) table.get("r14");
        if (vec != null) {
            receiverInv = (Vector) vec.clone();
        }

        super.restoreState(table);
    }

    /**
     * The copy keeps the base but starts with no messages: a pasted role gets its messages
     * linked again as sender and receiver.
     */
    public Object clone() {
        UClassifierRoleImp clone = (UClassifierRoleImp) super.clone();
        // Fresh empty lists, so the copy shares no message list with the source.
        clone.senderInv = new Vector();
        clone.receiverInv = new Vector();
        return clone;
    }

    /**
     * Fixed type label used for search.
     */
    public String getSearchableTypeString() {
        return "ClassifierRole";
    }
}
