/*
 * Holds a state machine: its context element, its top state, its diagram, and lists of transitions
 * and submachine owners, with each setter or list mutator calling setChanged. storeState writes
 * the non-null references and copies of the lists after the superclass data; restoreState marks
 * the machine changed, reads them back and then calls the superclass. clone clones the diagram and
 * top state when present and rebuilds both lists through UIUtil.cloneObservables. getParentName
 * builds a qualified name from the context.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.ActionState;
import unnamed.ModelElement2;
import unnamed.StateMachineModel;
import unnamed.UIUtil;
import unnamed.Transition;
import unnamed.Diagram;
import unnamed.SubmachineOwner;

/**
 * ステートマシンのクラス
 * 
 */
public class UStateMachineImp extends UModelElementImp implements
        StateMachineModel {
    public UStateMachineImp() {
        // A new machine has no context, top state or diagram, and empty transition and submachine
        // lists.
        context = null;
        top = null;
        transition = new Vector();
        submachineInv = new Vector();
        diagram = null;
    }

    /**
     * ステチャダイアグラムの取得
     * 
     * @return ステチャダイアグラム
     */
    public Diagram getDiagram() {
        return diagram;
    }

    /**
     * ステチャダイアグラムの設定
     * 
     * @param value
     *        ステチャダイアグラム
     */
    public void setDiagram(Diagram value) {
        // Unlike most setters here, setChanged runs before the field is assigned.
        setChanged();
        diagram = value;
    }

    /**
     * ステートマシンに対するコンテクストの取得
     * 
     * @return コンテクスト
     */
    public ModelElement2 getContext() {
        return context;
    }

    /**
     * ステートマシンに対するコンテクストの設定
     * 
     * @param value
     *        コンテクスト
     */
    public void setContext(ModelElement2 value) {
        context = value;
        setChanged();
    }

    /**
     * 最上位状態の取得
     * 
     * @return 状態
     */
    public ActionState getTop() {
        return top;
    }

    /**
     * 最上位状態の設定
     * 
     * @param value
     *        状態
     */
    public void setTop(ActionState value) {
        top = value;
        setChanged();
    }

    /**
     * トランジションの取得
     * 
     * @return トランジション
     */
    public List getTransitions() {
        return transition;
    }

    /**
     * トランジションの追加
     * 
     * @param value
     *        トランジション
     */
    public void addTransition(Transition value) {
        transition.add(value);
        setChanged();
    }

    /**
     * トランジションの削除
     * 
     * @param value
     *        トランジション
     */
    public void removeTransition(Transition value) {
        transition.remove(value);
        setChanged();
    }

    /**
     * すべてのトランジションの削除
     */
    public void removeAllTransitions() {
        transition.clear();
        setChanged();
    }

    /**
     * サブステートマシンインヴォケーションの取得
     * 
     * @return サブステートマシンインヴォケーション
     */
    public List getSubmahinceInvs() {
        // The live list is returned; edits made through it are not marked with setChanged.
        return submachineInv;
    }

    /**
     * サブステートマシンインヴォケーションの追加
     * 
     * @param value
     *        サブステートマシンインヴォケーション
     */
    public void addSubmahinceInv(SubmachineOwner value) {
        submachineInv.add(value);
        setChanged();
    }

    /**
     * サブステートマシンインヴォケーションの削除
     * 
     * @param value
     *        サブステートマシンインヴォケーション
     */
    public void removeSubmahinceInv(SubmachineOwner value) {
        submachineInv.remove(value);
        setChanged();
    }

    /**
     * すべてのサブステートマシンインヴォケーションの削除
     */
    public void removeAllSubmahinceInvs() {
        submachineInv.clear();
        setChanged();
    }

    /**
     * Saveのメソッド
     */
    public void storeState(Hashtable hash) {
        super.storeState(hash);
        // Null references are left out of the hash, so loading such a hash keeps whatever the
        // fields already held.
        if (diagram != null) {
            hash.put("d12", diagram);
        }
        if (context != null) {
            hash.put("c7", context);
        }
        if (top != null) {
            hash.put("t4", top);
        }
        if (transition != null) {
            hash.put("t5", transition.clone());
        }
        if (submachineInv != null) {
            hash.put("s10", submachineInv.clone());
        }
    }

    /**
     * Loadのメソッド
     */
    public void restoreState(Hashtable hash) {
        // The machine is marked changed before any field is read, even when the hash holds none of
        // its entries.
        setChanged();
        Diagram peices1 = (Diagram) hash.get("d12");
        if (peices1 != null) {
            diagram = peices1;
        }
        ModelElement2 peices2 = (ModelElement2) hash.get("c7");
        if (peices2 != null) {
            context = peices2;
        }
        ActionState peices3 = (ActionState) hash.get("t4");
        if (peices3 != null) {
            top = peices3;
        }
        Vector peices4 = (Vector) hash.get("t5");
        if (peices4 != null) {
            // The vectors from the hash are copied, so the machine never shares a list object with
            // the saved snapshot.
            transition = (Vector) peices4.clone();
        }
        Vector peices5 = (Vector) hash.get("s10");
        if (peices5 != null) {
            submachineInv = (Vector) peices5.clone();
        }
        super.restoreState(hash);
    }

    /**
     * クローンメソッド
     */
    public Object clone() {
        UStateMachineImp myClone = (UStateMachineImp) super.clone();
        if (diagram != null) {
            // The diagram and the top state are cloned only when present, since clone would fail
            // on a null reference.
            myClone.diagram = (Diagram) diagram.clone();
        }
        myClone.submachineInv = UIUtil
                .cloneObservables(submachineInv);
        if (top != null) {
            myClone.top = (ActionState) top.clone();
        }
        myClone.transition = UIUtil.cloneObservables(transition);
        return myClone;
    }

    /**
     * Qualifies the context's name with its parent name: a context Order whose parent name is Shop
     * gives Shop::Order, a context with a null or empty parent name gives just Order, and no
     * context gives an empty string.
     */
    public String getParentName() {
        ModelElement2 element = null;
        if (getContext() != null) {
            element = getContext();
        }
        if (element != null) {
            String name = element.getNameString();
            String parent = element.getParentName();
            if (parent != null && !parent.equals("")) {
                return parent + "::" + name;
            } else {
                return name;
            }
        } else {
            return "";
        }
    }

    /**
     * Returns the fixed type label StateMachine.
     */
    public String getSearchableTypeString() {
        return "StateMachine";
    }

    /** ダイアグラム */
    private Diagram diagram;

    /** コンテキスト */
    protected ModelElement2 context;

    /** 最上位状態 */
    protected ActionState top;

    /** トランジションのベクタ */
    protected Vector transition;

    /** サブステートマシンインヴォケーションのベクタ */
    protected Vector submachineInv;

    public static final long serialVersionUID = 9137036643939225196L;
}
