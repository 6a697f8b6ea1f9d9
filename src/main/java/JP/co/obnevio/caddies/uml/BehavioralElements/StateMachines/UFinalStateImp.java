/*
 * Models a final state, a state whose well-formedness check also rejects outgoing transitions.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.FinalState;

/**
 * 最終状態クラス
 * 
 */
public class UFinalStateImp extends UStateImp implements FinalState {

    public UFinalStateImp() {
    }

    public void ensureWellFormed() {
        super.ensureWellFormed();

        // The superclass checks run first; after them a single outgoing transition is enough to
        // make the final state invalid.
        if (outgoing.size() > 0) {
            throw new UMLSemanticsException("FinalTransitionInvalid");
        }
    }

    /*
     * クローンメソッド
     */
    public Object clone() {
        return (UFinalStateImp) super.clone();
    }

    public boolean isSearchable() {
        return false;
    }

    public static final long serialVersionUID = -3479067430018879617L;
}
