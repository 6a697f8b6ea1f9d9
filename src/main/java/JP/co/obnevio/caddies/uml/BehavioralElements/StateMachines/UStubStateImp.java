/*
 * Models a stub state, a vertex that holds the name of a referenced state and rejects a leading
 * outgoing transition into a different stub state. The reference name is saved and loaded through
 * a Hashtable around the vertex data, and clone builds a fresh UName from it.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Hashtable;

import unnamed.StubState;
import unnamed.Transition;

/**
 * スタブ状態クラス
 * 
 */
public class UStubStateImp extends UStateVertexImp implements
        StubState {
    public UStubStateImp() {
        // A stub starts with a UName from the no-argument constructor rather than null, which
        // clone relies on when it reads the name.
        referenceState = new UName();
    }

    /**
     * リファレンス状態の設定メソッド
     * 
     * @param value
     *        リファレンス状態
     */
    public void setReferenceState(UName value) {
        referenceState = value;
        setChanged();
    }

    /**
     * リファレンス状態の取得メソッド
     * 
     * @return リファレンス状態
     */
    public UName getReferenceState() {
        return referenceState;
    }

    /**
     * Saveのメソッド
     */
    public void storeState(Hashtable hash) {
        super.storeState(hash);
        if (referenceState != null) {
            // A null reference is not stored, and restoreState then keeps the current reference.
            hash.put("r6", referenceState);
        }
    }

    /**
     * Loadのメソッド
     */
    public void restoreState(Hashtable hash) {
        UName peices = (UName) hash.get("r6");
        if (peices != null) {
            referenceState = peices;
        }
        super.restoreState(hash);
    }

    /**
     * 質問メソッド
     */
    public void ensureWellFormed() {
        super.ensureWellFormed();

        // Only the first outgoing transition is checked. It is invalid when it targets another
        // StubState; a self-loop is allowed.
        if (outgoing.size() > 0) {
            Transition transition = (Transition) outgoing.get(0);
            if (transition.getTarget() != this
                    && transition.getTarget() instanceof StubState) {
                throw new UMLSemanticsException("StubTransitionInvalid");
            }
        }
    }

    /**
     * クローンメソッド
     */
    public Object clone() {
        UStubStateImp myClone = (UStubStateImp) super.clone();
        // The copy gets a new UName built from this name, so changing the copy's UName object
        // leaves this stub's untouched.
        myClone.referenceState = new UName(referenceState
                .getName());
        return myClone;
    }

    public boolean isSearchable() {
        return false;
    }

    /** リファレンス状態 */
    protected UName referenceState;

    public static final long serialVersionUID = -2742437124187593695L;

}
