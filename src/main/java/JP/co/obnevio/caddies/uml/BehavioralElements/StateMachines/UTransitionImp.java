package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.Hashtable;

import unnamed.Action;
import unnamed.ActionState;
import unnamed.Guard;
import unnamed.Event;
import unnamed.StateMachineModel;
import unnamed.Transition;
import unnamed.Vertex;

/**
 * 遷移クラス
 * The vertexes, the state machine and the owning state keep the other side of each link; the
 * handlers (TransitionEditor) set both sides.
 */
public class UTransitionImp extends UModelElementImp implements Transition {

    /**
     * A new transition is linked to nothing.
     */
    public UTransitionImp() {
        // The constructor body runs after any field initializer. A default given to one of these
        // fields would be overwritten here.
        source = null;
        target = null;
        guard = null;
        effect = null;
        trigger = null;
        transitionsInv = null;
        internalTransitionInv = null;
    }

    /*---------------------------------------------- Public Method */

    /**
     * A transition may have no name. Its rules belong to the vertexes it joins (a fork's outgoing
     * transitions carry no trigger, a final state has none outgoing, ...), so both ends are checked.
     */
    public void ensureWellFormed() {
        // An unset end is skipped, so a transition with neither end passes without any check.
        if (source != null) {
            source.ensureWellFormed();
        }
        if (target != null) {
            target.ensureWellFormed();
        }
    }

    /** 遷移元の設定 */
    public void setSource(Vertex value) {
        // Sets only this side. The vertex's own list of transitions is not updated here.
        source = value;
        setChanged();
    }

    /** 遷移元の取得 */
    public Vertex getSource() {
        return source;
    }

    /** 遷移先の設定 */
    public void setTarget(Vertex value) {
        // Sets only this side. The vertex's own list of transitions is not updated here.
        target = value;
        setChanged();
    }

    /** 遷移先の取得 */
    public Vertex getTarget() {
        return target;
    }

    /** ガードの設定 */
    public void setGuard(Guard value) {
        guard = value;
        setChanged();
    }

    /** ガードの取得 */
    public Guard getGuard() {
        return guard;
    }

    /** エフェクトの設定 */
    public void setEffect(Action value) {
        effect = value;
        setChanged();
    }

    /** エフェクトの取得 */
    public Action getEffect() {
        return effect;
    }

    /** トリガの設定 */
    public void setTrigger(Event value) {
        trigger = value;
        setChanged();
    }

    /** トリガの取得 */
    public Event getTrigger() {
        return trigger;
    }

    /** この遷移を持つステートマシンの設定 */
    public void setTransitionsInv(StateMachineModel value) {
        transitionsInv = value;
        setChanged();
    }

    /** この遷移を持つステートマシンの取得 */
    public StateMachineModel getTransitionsInv() {
        return transitionsInv;
    }

    /** この遷移を内部遷移として持つ状態の設定 */
    public void setInternalTransitionInv(ActionState value) {
        internalTransitionInv = value;
        setChanged();
    }

    /** この遷移を内部遷移として持つ状態の取得 */
    public ActionState getInternalTransitionInv() {
        return internalTransitionInv;
    }

    /**
     * Saveのメソッド
     */
    public void storeState(Hashtable hash) {
        // The superclass writes first. The keys and flags must match those read in restoreState.
        super.storeState(hash);
        // Each link gets a presence flag, so that restoreState can clear a link that was null
        // when saved.
        putLink(hash, "s40", "i76", source);
        putLink(hash, "t40", "i77", target);
        putLink(hash, "g40", "i70", guard);
        putLink(hash, "e40", "i71", effect);
        putLink(hash, "t41", "i72", trigger);
        putLink(hash, "t42", "i73", transitionsInv);
        putLink(hash, "i74", "i75", internalTransitionInv);
    }

    /**
     * Loadのメソッド
     */
    public void restoreState(Hashtable hash) {
        // With neither the key nor a FALSE flag present, a link keeps its current value.
        if (isLinkRestored(hash, "s40", "i76")) {
            source = (Vertex) hash.get("s40");
        }
        if (isLinkRestored(hash, "t40", "i77")) {
            target = (Vertex) hash.get("t40");
        }
        if (isLinkRestored(hash, "g40", "i70")) {
            guard = (Guard) hash.get("g40");
        }
        if (isLinkRestored(hash, "e40", "i71")) {
            effect = (Action) hash.get("e40");
        }
        if (isLinkRestored(hash, "t41", "i72")) {
            trigger = (Event) hash.get("t41");
        }
        if (isLinkRestored(hash, "t42", "i73")) {
            transitionsInv = (StateMachineModel) hash.get("t42");
        }
        if (isLinkRestored(hash, "i74", "i75")) {
            internalTransitionInv = (ActionState) hash.get("i74");
        }
        // Own fields are restored before the superclass.
        super.restoreState(hash);
    }

    /**
     * For a null value only the FALSE flag is written, since Hashtable rejects null values.
     */
    private static void putLink(Hashtable hash, String key, String flag, Object value) {
        if (value != null) {
            hash.put(key, value);
            hash.put(flag, Boolean.TRUE);
        } else {
            hash.put(flag, Boolean.FALSE);
        }
    }

    /**
     * True when the table holds the link, or a FALSE flag saying it was null.
     */
    private static boolean isLinkRestored(Hashtable hash, String key, String flag) {
        return hash.get(key) != null || Boolean.FALSE.equals(hash.get(flag));
    }

    /**
     * クローンメソッド
     */
    public Object clone() {
        // super.clone carries every link over unchanged. Only guard and effect are replaced below.
        UTransitionImp myClone = (UTransitionImp) super.clone();
        // Guard and effect belong to this transition and are copied; source, target, trigger and
        // owners stay shared with the original.
        if (guard != null) {
            myClone.guard = (Guard) guard.clone();
        }
        if (effect != null) {
            myClone.effect = (Action) effect.clone();
        }
        return myClone;
    }

    public String getSearchableTypeString() {
        return "Transition";
    }

    /** 遷移元 */
    protected Vertex source;

    /** 遷移先 */
    protected Vertex target;

    /** ガード */
    protected Guard guard;

    /** エフェクト */
    protected Action effect;

    /** トリガ */
    protected Event trigger;

    /** この遷移を持つステートマシン */
    protected StateMachineModel transitionsInv;

    /** この遷移を内部遷移として持つ状態 */
    protected ActionState internalTransitionInv;

    /**
     * Fixed serialization ID; changing it makes saved transitions fail to deserialize.
     */
    public static final long serialVersionUID = -2063591437413829567L;
}
