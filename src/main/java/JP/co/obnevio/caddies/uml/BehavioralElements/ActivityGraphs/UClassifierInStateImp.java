package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.ActionState;
import unnamed.Classifier;
import unnamed.ObjectType;

/**
 * 状態付き分類子クラス
 * The type of an object flow state: a classifier in the states listed in inStates. Each state
 * keeps the other side of the link (inStateInv); the handlers set both sides.
 */
public class UClassifierInStateImp extends UClassifierImp implements ObjectType {

    public static final long serialVersionUID = -1585270914476250186L;

    /** 分類子 */
    protected Classifier type = null;

    /** 状態 */
    protected Vector inStates = new Vector();

    public UClassifierInStateImp() {
        super();
    }

    public Classifier getType() {
        return type;
    }

    public void setType(Classifier value) {
        type = value;
        setChanged();
    }

    /**
     * Returns the live list, so changing it directly skips setChanged.
     */
    public List getInStates() {
        return inStates;
    }

    public void addInState(ActionState value) {
        // No duplicate check: a state added twice is listed twice, and a remove drops only its
        // first occurrence.
        inStates.add(value);
        setChanged();
    }

    public void removeInState(ActionState value) {
        inStates.remove(value);
        setChanged();
    }

    /**
     * Saveのメソッド
     */
    public void storeState(Hashtable hash) {
        super.storeState(hash);
        // The type gets a presence flag, so that restoreState can clear a type that was null
        // when saved.
        if (type != null) {
            hash.put("t43", type);
            hash.put("i92", Boolean.TRUE);
        } else {
            hash.put("i92", Boolean.FALSE);
        }
        if (inStates != null) {
            hash.put("i93", inStates.clone());
        }
    }

    /**
     * Loadのメソッド
     */
    public void restoreState(Hashtable hash) {
        // The stored type is applied first, then a FALSE flag clears it. With neither key present,
        // the current type stays.
        Classifier t = (Classifier) hash.get("t43");
        if (t != null) {
            type = t;
        }
        if (hash.get("i92") != null
                && !((Boolean) hash.get("i92")).booleanValue()) {
            type = null;
        }
        Vector v = (Vector) hash.get("i93");
        if (v != null) {
            // A copy becomes the live list, so later edits do not alter the saved table, which can
            // be restored again.
            inStates = (Vector) v.clone();
        }
        super.restoreState(hash);
    }

    /**
     * クローンメソッド
     */
    public Object clone() {
        UClassifierInStateImp myClone = (UClassifierInStateImp) super.clone();
        // The copy is in the same states, in a list of its own.
        myClone.inStates = (Vector) inStates.clone();
        return myClone;
    }

    public String getSearchableTypeString() {
        return "ClassifierInState";
    }
}
