package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespaceImp;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.Classifier;
import unnamed.Collaboration;
import unnamed.InteractionDiagram;
import unnamed.Interaction;
import unnamed.ModelElement2;
import unnamed.Operation;

/**
 * コラボレーションクラス
 * Realizes one classifier or one operation (the represented element keeps the other side of the
 * link), owns the interactions whose context it is, and is shown by one interaction diagram.
 * The handlers set both sides of each link.
 */
public class UCollaborationImp extends UNamespaceImp implements Collaboration {

    public static final long serialVersionUID = -6240853497154028833L;

    /** インタラクション */
    protected Vector interaction = new Vector();

    /** 表現する分類子 */
    protected Classifier representedClassifier = null;

    /** 表現する操作 */
    protected Operation representedOperation = null;

    /** ダイアグラム */
    protected InteractionDiagram diagram = null;

    public UCollaborationImp() {
        super();
    }

    public List getInteractions() {
        // Returns the live list, so changing it directly skips setChanged.
        return interaction;
    }

    public void addInteraction(Interaction value) {
        // No duplicate check: an interaction added twice is listed twice, and a remove drops only
        // its first occurrence.
        interaction.add(value);
        setChanged();
    }

    public void removeInteraction(Interaction value) {
        interaction.remove(value);
        setChanged();
    }

    public Classifier getRepresentedClassifier() {
        return representedClassifier;
    }

    public void setRepresentedClassifier(Classifier value) {
        representedClassifier = value;
        setChanged();
    }

    public Operation getRepresentedOperation() {
        return representedOperation;
    }

    public void setRepresentedOperation(Operation value) {
        representedOperation = value;
        setChanged();
    }

    public InteractionDiagram getDiagram() {
        return diagram;
    }

    public void setDiagram(InteractionDiagram value) {
        diagram = value;
        setChanged();
    }

    /**
     * Saveのメソッド
     */
    public void storeState(Hashtable hash) {
        super.storeState(hash);
        if (interaction != null) {
            // Saved as a copy, so later edits to the live list do not reach the snapshot.
            hash.put("i94", interaction.clone());
        }
        // Each link gets a presence flag, so that restoreState can clear a link that was null
        // when saved.
        if (representedClassifier != null) {
            hash.put("r41", representedClassifier);
            hash.put("i95", Boolean.TRUE);
        } else {
            hash.put("i95", Boolean.FALSE);
        }
        if (representedOperation != null) {
            hash.put("r42", representedOperation);
            hash.put("i96", Boolean.TRUE);
        } else {
            hash.put("i96", Boolean.FALSE);
        }
        if (diagram != null) {
            hash.put("d41", diagram);
            hash.put("i97", Boolean.TRUE);
        } else {
            hash.put("i97", Boolean.FALSE);
        }
    }

    /**
     * Loadのメソッド
     */
    public void restoreState(Hashtable hash) {
        // Each link is restored from its value key, then a FALSE flag clears it. With neither key
        // present, the current link stays.
        Vector v = (Vector) hash.get("i94");
        if (v != null) {
            // A copy becomes the live list, so the table stays reusable for a later restore.
            interaction = (Vector) v.clone();
        }
        Classifier c = (Classifier) hash.get("r41");
        if (c != null) {
            representedClassifier = c;
        }
        if (Boolean.FALSE.equals(hash.get("i95"))) {
            representedClassifier = null;
        }
        Operation o = (Operation) hash.get("r42");
        if (o != null) {
            representedOperation = o;
        }
        if (Boolean.FALSE.equals(hash.get("i96"))) {
            representedOperation = null;
        }
        InteractionDiagram d = (InteractionDiagram) hash.get("d41");
        if (d != null) {
            diagram = d;
        }
        if (Boolean.FALSE.equals(hash.get("i97"))) {
            diagram = null;
        }
        // Own fields are set before the inherited state is restored.
        super.restoreState(hash);
    }

    /**
     * クローンメソッド
     */
    public Object clone() {
        UCollaborationImp myClone = (UCollaborationImp) super.clone();
        // The copy lists the same interactions in a list of its own.
        myClone.interaction = (Vector) interaction.clone();
        return myClone;
    }

    /**
     * The represented classifier or operation is the context: the result is its qualified
     * name, or "" when there is none.
     */
    public String getParentName() {
        // The classifier wins when both are set. Example: an operation "pay" whose parent name is
        // "Order" gives "Order::pay"; an empty or null parent gives just "pay".
        ModelElement2 element = representedClassifier;
        if (element == null) {
            element = representedOperation;
        }
        if (element == null) {
            return "";
        }
        String name = element.getNameString();
        String parent = element.getParentName();
        if (parent != null && !parent.equals("")) {
            return parent + "::" + name;
        }
        return name;
    }

    public String getSearchableTypeString() {
        return "Collaboration";
    }

    /**
     * A collaboration is made unnamed by its diagram (only the diagram is named), so it needs no
     * name of its own to be well formed.
     */
    public void ensureNoName() {
    }
}
