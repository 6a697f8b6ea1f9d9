/*
 * Models a pseudostate vertex whose kind selects which structural rules ensureWellFormed enforces
 * on its incoming and outgoing transitions. After the superclass checks, the kind is matched
 * against initial, fork, join, junction and choice, and the matching validator throws
 * UMLSemanticsException on the first rule broken; any other kind gets no extra checks. Two helpers
 * scan the outgoing list for a transition with a trigger or with a guard. The kind itself is
 * saved, loaded and cloned alongside the inherited vertex data.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Hashtable;

import unnamed.Region;
import unnamed.PseudoState;
import unnamed.Transition;

/**
 * 疑似状態クラス
 * 
 */
public class UPseudostateImp extends UStateVertexImp implements PseudoState {

    public UPseudostateImp() {
        kind = null;
    }

    /*---------------------------------------------- Public Method */

    /** 種類のセッタ */
    public void setKind(UPseudostateKind value) {
        kind = value;
        setChanged();
    }

    /** 種類のゲッタ */
    public UPseudostateKind getKind() {
        return kind;
    }

    /**
     * Saveのメソッド
     */
    public void storeState(Hashtable hash) {
        super.storeState(hash);
        if (kind != null) {
            hash.put("k0", kind);
        }
    }

    /**
     * Loadのメソッド
     */
    public void restoreState(Hashtable hash) {
        UPseudostateKind peices = (UPseudostateKind) hash.get("k0");
        if (peices != null) {
            kind = peices;
        }
        super.restoreState(hash);
    }

    public void ensureWellFormed() {
        super.ensureWellFormed();

        if (kind.equals(UPseudostateKind.INITIAL)) {
            validateInitialState();
        } else if (kind.equals(UPseudostateKind.FORK)) {
            validateFork();
        } else if (kind.equals(UPseudostateKind.JOIN)) {
            validateJoin();
        } else if (kind.equals(UPseudostateKind.JUNCTION)) {
            // A junction is checked by validateMerge, so it gets the same outgoing count, trigger
            // and guard limits as a join.
            validateMerge();
        } else if (kind.equals(UPseudostateKind.CHOICE)) {
            validateChoice();
        }
    }

    private void validateChoice() {
        // A choice may have at most one incoming transition and any number of outgoing ones,
        // provided none carries a trigger.
        if (incoming.size() > 1) {
            throw new UMLSemanticsException("DecisionTransitionInvalid");
        }
        if (hasOutgoingTrigger()) {
            throw new UMLSemanticsException("DecisionTransitionHasNoTrigger");
        }
    }

    private void validateMerge() {
        // A merge allows many incoming transitions but at most one outgoing, which must carry
        // neither trigger nor guard.
        if (outgoing.size() > 1) {
            throw new UMLSemanticsException("MergeTransitionInvalid");
        }
        if (hasOutgoingTrigger()) {
            throw new UMLSemanticsException("MergeTransitionHasNoTrigger");
        }
        if (hasOutgoingGuard()) {
            throw new UMLSemanticsException("MergeTransitionHasNoGuard");
        }
    }

    private void validateJoin() {
        if (outgoing.size() > 1) {
            throw new UMLSemanticsException("JoinTransitionInvalid");
        }
        if (hasOutgoingTrigger()) {
            throw new UMLSemanticsException("JoinTransitionHasNoTrigger");
        }
        if (hasOutgoingGuard()) {
            throw new UMLSemanticsException("JoinTransitionHasNoGuard");
        }
    }

    private void validateFork() {
        if (incoming.size() > 1) {
            throw new UMLSemanticsException("ForkTransitionInvalid");
        }
        if (hasOutgoingTrigger()) {
            throw new UMLSemanticsException("ForkTransitionHasNoTrigger");
        }
        // Inside a Region, guards on a fork's outgoing transitions are allowed, so the check
        // returns before the guard test.
        if (getContainer() instanceof Region) {
            return;
        }
        if (hasOutgoingGuard()) {
            throw new UMLSemanticsException("ForkTransitionHasNoGuard");
        }
    }

    private void validateInitialState() {
        // An initial pseudostate must have no incoming transitions; its outgoing ones may have
        // guards but not triggers.
        if (incoming.size() > 0) {
            throw new UMLSemanticsException("InitialStateTransitionInvalid");
        }
        if (hasOutgoingTrigger()) {
            throw new UMLSemanticsException(
                    "InitialStateTransitionHasNoTrigger");
        }
    }

    private boolean hasOutgoingTrigger() {
        // Returns true at the first outgoing transition with a non-null trigger; an empty outgoing
        // list gives false.
        for (int i = 0; i < outgoing.size(); i++) {
            if (((Transition) outgoing.get(i)).getTrigger() != null) {
                return true;
            }
        }
        return false;
    }

    private boolean hasOutgoingGuard() {
        for (int i = 0; i < outgoing.size(); i++) {
            if (((Transition) outgoing.get(i)).getGuard() != null) {
                return true;
            }
        }
        return false;
    }

    /*
     * クローンメソッド
     */
    public Object clone() {
        UPseudostateImp myClone = (UPseudostateImp) super.clone();
        if (kind != null) {
            // Cloning the kind keeps the copy's kind object separate from this one's.
            myClone.kind = (UPseudostateKind) kind.clone();
        }
        return myClone;
    }

    public boolean isSearchable() {
        return false;
    }

    public static final long serialVersionUID = 2786582475081817945L;

    protected UPseudostateKind kind;
}
