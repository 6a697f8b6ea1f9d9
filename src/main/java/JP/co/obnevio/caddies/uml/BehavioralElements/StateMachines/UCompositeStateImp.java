/*
 * Holds a composite state: a state that owns a list of sub-vertices plus concurrent and region
 * flags, with each mutator calling setChanged after it edits. getAllSubSubvertexes walks the
 * containment tree by calling itself on every child that is a CompositeState, gathering each
 * nested vertex into the list the caller supplies. storeState and restoreState move the fields
 * through a Hashtable, the superclass going first on save and last on load, and clone gives the
 * copy its own sub-vertex list.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import unnamed.CompositeState;
import unnamed.ModelElement2;
import unnamed.Vertex;
import unnamed.UIUtil;

/**
 * 複合状態クラス
 * 
 */
public class UCompositeStateImp extends UStateImp implements CompositeState {
    public UCompositeStateImp() {
        // A new composite state starts with both flags set to true, not false.
        concurrent = true;
        region = true;
        subvertex = new Vector();
    }

    /*---------------------------------------------- Public Method */

    /** 並行かどうかのゲッタ */
    public boolean isConcurrent() {
        return concurrent;
    }

    /** 並行かどうかのセッタ */
    public void setConcurrent(boolean flag) {
        concurrent = flag;
        setChanged();
    }

    /** 領域であるかどうかのゲッタ */
    public boolean isRegion() {
        return region;
    }

    /** 領域であるかどうかのセッタ */
    public void setRegion(boolean flag) {
        region = flag;
        setChanged();
    }

    /**
     * 状態頂点の取得．<br>
     * このリストの内部構造は変更しないでください。
     * 
     * @return 状態頂点
     */
    public List getSubvertexes() {
        return subvertex;
    }

    /**
     * Appends to and returns the list passed in rather than a new one, so callers must pass a
     * mutable list. Direct children are added before any grandchildren: for a state with children
     * B (composite, holding C) and D, an empty list becomes [B, D, C]. A state with no
     * sub-vertices returns the argument untouched.
     */
    public List getAllSubSubvertexes(List vertexes) {
        List list = vertexes;
        if (!getSubvertexes().isEmpty()) {
            list.addAll(getSubvertexes());

            for (Iterator i = getSubvertexes().iterator(); i.hasNext();) {
                ModelElement2 v = (ModelElement2) i.next();
                if (v instanceof CompositeState) {
                    // Reassigning list keeps the loop working with whatever list the child
                    // returns, which for this class is the same object that was passed in.
                    list = ((CompositeState) v).getAllSubSubvertexes(list);
                }
            }
        }
        return list;
    }

    /**
     * 状態頂点の追加．
     * 
     * @param value
     *        状態頂点
     */
    public void addSubvertex(Vertex value) {
        subvertex.add(value);
        setChanged();
    }

    /**
     * 状態頂点の削除．
     * 
     * @param value
     *        状態頂点
     */
    public void removeSubvertex(Vertex value) {
        subvertex.remove(value);
        setChanged();
    }

    /**
     * すべての状態頂点の削除．
     */
    public void removeallSubvertexes() {
        subvertex.clear();
        setChanged();
    }

    /**
     * Saveのメソッド
     */
    public void storeState(Hashtable hash) {
        super.storeState(hash);
        hash.put("c3", concurrent);
        hash.put("r5", region);
        if (subvertex != null) {
            // A copy is saved so that later edits to the live list do not alter the snapshot held
            // in the hash.
            hash.put("s8", subvertex.clone());
        }
    }

    /**
     * Loadのメソッド
     */
    public void restoreState(Hashtable hash) {
        Boolean peices1 = (Boolean) hash.get("c3");
        // A missing entry leaves the current value in place, so loading a partial hash only
        // overwrites what it contains.
        if (peices1 != null) {
            concurrent = peices1.booleanValue();
        }
        Boolean peices2 = (Boolean) hash.get("r5");
        if (peices2 != null) {
            region = peices2.booleanValue();
        }
        Vector peices3 = (Vector) hash.get("s8");
        if (peices3 != null) {
            // A copy of the stored Vector is adopted, so it is not shared with the hash.
            subvertex = (Vector) peices3.clone();
        }
        super.restoreState(hash);
    }

    /**
     * クローンメソッド
     */
    public Object clone() {
        UCompositeStateImp myClone = (UCompositeStateImp) super.clone();
        myClone.concurrent = concurrent;
        myClone.region = region;
        // The clone receives its own sub-vertex list built by UIUtil.cloneObservables instead of
        // sharing this one.
        myClone.subvertex = UIUtil.cloneObservables(subvertex);
        return myClone;
    }

    public boolean isSearchable() {
        // A composite state is searchable only when its string form is non-empty.
        if (toString().equals("")) {
            return false;
        }
        return true;
    }

    protected boolean concurrent;

    protected boolean region;

    protected Vector subvertex;

    public static final long serialVersionUID = -4959795914272464929L;
}
