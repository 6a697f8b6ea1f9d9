/*
 * Holds the data shared by states: optional entry, exit and do-activity actions, plus lists of
 * deferrable events, internal transitions and in-state invariants, with each mutator calling
 * setChanged after editing. storeState writes these after the superclass data, and restoreState
 * reads them before handing the hash to the superclass. Each action is paired with a boolean flag
 * so that a saved absence can clear an action on load. clone duplicates each present action and
 * gives every list its own object.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.ActionState;
import unnamed.Event;
import unnamed.Action;
import unnamed.UIUtil;
import unnamed.ObjectType;
import unnamed.Transition;

/**
 * 状態クラス。
 * 
 */
public class UStateImp extends UStateVertexImp implements ActionState {
    public UStateImp() {
        entry = null;
        exit = null;
        doActivity = null;
        // The three lists start empty rather than null, which the add, remove and clone methods
        // depend on since they use the lists without null checks.
        deferrableEvent = new Vector();
        internalTransitions = new Vector();
        inStateInv = new Vector();
    }

    /**
     * エントリの設定
     * 
     * @param action
     *        エントリ
     */
    public void setEntry(Action action) {
        entry = action;
        setChanged();
    }

    /**
     * エントリの取得
     * 
     * @return エントリ
     */
    public Action getEntry() {
        return entry;
    }

    /**
     * イグジットの設定
     * 
     * @param action
     *        イグジット
     */
    public void setExit(Action action) {
        exit = action;
        setChanged();
    }

    /**
     * イグジットの取得
     * 
     * @return イグジット
     */
    public Action getExit() {
        return exit;
    }

    /**
     * 動作の設定
     * 
     * @param action
     *        動作
     */
    public void setDoActivity(Action action) {
        doActivity = action;
        setChanged();
    }

    /**
     * 動作の取得
     * 
     * @return 動作
     */
    public Action getDoActivity() {
        return doActivity;
    }

    /**
     * 遅延可能イベントの追加
     * 
     * @param event
     *        遅延可能イベント
     */
    public void addDeferrableEvent(Event event) {
        deferrableEvent.add(event);
        setChanged();
    }

    /**
     * 遅延可能イベントの削除
     * 
     * @param event
     *        遅延可能イベント
     */
    public void removeDeferrableEvent(Event event) {
        deferrableEvent.remove(event);
        setChanged();
    }

    /**
     * すべての遅延可能イベントの削除
     */
    public void removeAllDeferrableEvents() {
        deferrableEvent.clear();
        setChanged();
    }

    /**
     * 同期不変点の削除
     * 
     * @param inState
     *        同期不変点
     */
    public void removeInStateInv(ObjectType inState) {
        inStateInv.remove(inState);
        setChanged();
    }

    /**
     * すべての同期不変点の削除
     */
    public void removeAllInStateInv() {
        inStateInv.clear();
        setChanged();
    }

    /**
     * 遅延可能イベントの取得
     * 
     * @return 遅延可能イベント
     */
    public List getDeferrableEvents() {
        // The live list is returned, so changes made through it bypass setChanged.
        return deferrableEvent;
    }

    /**
     * 同期不変点の取得
     * 
     * @return 同期不変点
     */
    public List getInStatesInv() {
        return inStateInv;
    }

    /**
     * 同期不変点の追加
     * 
     * @param inState
     *        同期不変点
     */
    public void addInStateInv(ObjectType inState) {
        inStateInv.add(inState);
        setChanged();
    }

    /**
     * Saveのメソッド
     */
    public void storeState(Hashtable hash) {
        super.storeState(hash);
        // Each action also writes a flag, true with the action and false without it; a false flag
        // lets restoreState clear an action already present in the state being loaded into.
        if (entry != null) {
            hash.put("e7", entry);
            hash.put("i20", Boolean.TRUE);
        } else {
            hash.put("i20", Boolean.FALSE);
        }
        if (exit != null) {
            hash.put("e9", exit);
            hash.put("i22", Boolean.TRUE);
        } else {
            hash.put("i22", Boolean.FALSE);
        }
        if (doActivity != null) {
            hash.put("d5", doActivity);
            hash.put("i21", Boolean.TRUE);
        } else {
            hash.put("i21", Boolean.FALSE);
        }
        if (deferrableEvent != null) {
            // Lists are stored as copies, so later adds and removes on this state do not change
            // the saved snapshot; the elements themselves are shared.
            hash.put("d7", deferrableEvent.clone());
        }
        if (internalTransitions != null) {
            hash.put("i13", internalTransitions.clone());
        }
        if (inStateInv != null) {
            hash.put("i15", inStateInv.clone());
        }
    }

    /**
     * Loadのメソッド
     */
    public void restoreState(Hashtable hash) {
        Action peices1 = (Action) hash.get("e7");
        // An action is first taken from its entry when present, then cleared when its flag is
        // present and false. A hash with no flag leaves the current value alone: a false flag with
        // no action sets entry to null, while an empty hash keeps it.
        if (peices1 != null) {
            entry = peices1;
        }
        if (hash.get("i20") != null
                &&  !((Boolean) hash.get("i20")).booleanValue()) {
            entry = null;
        }
        Action peices2 = (Action) hash.get("e9");
        if (peices2 != null) {
            exit = peices2;
        }
        if (hash.get("i22") != null
                && !((Boolean) hash.get("i22")).booleanValue()) {
            exit = null;
        }
        Action peices3 = (Action) hash.get("d5");
        if (peices3 != null) {
            doActivity = peices3;
        }
        if (hash.get("i21") != null
                && !((Boolean) hash.get("i21")).booleanValue()) {
            doActivity = null;
        }
        Vector peices4 = (Vector) hash.get("d7");
        if (peices4 != null) {
            // The restored lists are copies of the hash's vectors, so the hash and the state do
            // not share list objects.
            deferrableEvent = (Vector) peices4.clone();
        }
        Vector peices5 = (Vector) hash.get("i13");
        if (peices5 != null) {
            internalTransitions = (Vector) peices5.clone();
        }
        Vector peices6 = (Vector) hash.get("i15");
        if (peices6 != null) {
            inStateInv = (Vector) peices6.clone();
        }
        // Superclass data is restored last, the reverse of storeState, which writes it first.
        super.restoreState(hash);
    }

    /**
     * インターナルトランジションの追加メソッド
     * 
     * @param transition
     */
    public void addInternalTransition(Transition transition) {
        // Internal transitions are kept in their own list, apart from the inherited incoming and
        // outgoing lists.
        internalTransitions.add(transition);
        setChanged();
    }

    /**
     * インターナルトランジションの取得メソッド
     * 
     * @return internalTransitions
     */
    public List getInternalTransition() {
        return internalTransitions;
    }

    /**
     * インターナルトランジションの削除メソッド
     * 
     * @param transition
     */
    public void removeInternalTransition(Transition transition) {
        internalTransitions.remove(transition);
        setChanged();
    }

    /**
     * クローンメソッド
     */
    public Object clone() {
        UStateImp myClone = (UStateImp) super.clone();
        // deferrableEvent gets a new list holding the same events, while each action is cloned one
        // by one when present.
        myClone.deferrableEvent = (Vector) deferrableEvent.clone();
        if (doActivity != null) {
            myClone.doActivity = (Action) doActivity.clone();
        }
        if (entry != null) {
            myClone.entry = (Action) entry.clone();
        }
        if (exit != null) {
            myClone.exit = (Action) exit.clone();
        }
        // inStateInv is shallow-cloned, so the clone has its own list object.
        myClone.inStateInv = (Vector) inStateInv.clone();
        // Internal transitions go through UIUtil.cloneObservables, unlike the other two lists,
        // which use Vector.clone.
        myClone.internalTransitions = UIUtil
                .cloneObservables(internalTransitions);
        return myClone;
    }

    /** エントリ */
    protected Action entry;

    /** イグジット */
    protected Action exit;

    /** 動作 */
    protected Action doActivity;

    /** 遅延可能イベントのベクタ */
    protected Vector deferrableEvent;

    /** トランジションのベクタ */
    protected Vector internalTransitions;

    /** 同期不変点のベクタ */
    protected Vector inStateInv;

    /**
     * A fixed serialVersionUID keeps serialized states readable as long as the class stays
     * compatible.
     */
    public static final long serialVersionUID = -7194961838608411907L;
}
