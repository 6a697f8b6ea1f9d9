/*
 * Provides the base vertex of a state machine graph: it tracks outgoing and incoming transitions
 * and an optional containing composite state, with every mutator calling setChanged. Subclasses
 * read the transition lists directly in their well-formedness checks. storeState and restoreState
 * move the lists, as copies, and the container through a Hashtable, and clone rebuilds both
 * transition lists. getParentName names the vertex's location from the diagram of its first
 * presentation.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.CompositeState;
import unnamed.Vertex;
import unnamed.UIUtil;
import unnamed.Transition;
import unnamed.Diagram;

/**
 * 状態頂点クラス
 * 
 */
public class UStateVertexImp extends UModelElementImp implements Vertex {
    public UStateVertexImp() {
        // Both lists start empty, which the subclasses' size checks and clone rely on.
        outgoing = new Vector();
        incoming = new Vector();
        container = null;
    }

    /*---------------------------------------------- Public Method */

    /** 他の頂点へ接続されるトランジションの取得 */
    public List getOutgoings() {
        // Returns the live list, so callers that edit it directly skip setChanged.
        return outgoing;
    }

    /** 他の頂点へ接続されるトランジションの追加 */
    public void addOutgoing(Transition value) {
        outgoing.add(value);
        setChanged();
    }

    /** 他の頂点へ接続されるトランジションの削除 */
    public void removeOutgoing(Transition value) {
        outgoing.remove(value);
        setChanged();
    }

    /** 他の頂点へ接続されるすべてのトランジションの削除 */
    public void removeAllOutgoings() {
        outgoing.clear();
        setChanged();
    }

    /** 他の頂点から接続されるトランジションの取得 */
    public List getIncomings() {
        return incoming;
    }

    /** 他の頂点から接続されるトランジションの追加 */
    public void addIncoming(Transition value) {
        incoming.add(value);
        setChanged();
    }

    /** 他の頂点から接続されるトランジションの削除 */
    public void removeIncoming(Transition value) {
        incoming.remove(value);
        setChanged();
    }

    /** 他の頂点から接続されるすべてのトランジションの削除 */
    public void removeAllIncomings() {
        incoming.clear();
        setChanged();
    }

    /** コンテナの取得 */
    public CompositeState getContainer() {
        return container;
    }

    /** コンテナの設定 */
    public void setContainer(CompositeState value) {
        // Only this vertex's own reference changes; the container's sub-vertex list is not updated
        // here.
        container = value;
        setChanged();
    }

    /**
     * Saveのメソッド
     */
    public void storeState(Hashtable hash) {
        super.storeState(hash);
        if (outgoing != null) {
            // Lists are saved as copies, so later edits to this vertex leave the snapshot intact.
            hash.put("o4", outgoing.clone());
        }
        if (incoming != null) {
            hash.put("i6", incoming.clone());
        }
        if (container != null) {
            hash.put("c8", container);
        }
    }

    /**
     * Loadのメソッド
     */
    public void restoreState(Hashtable hash) {
        Vector peices1 = (Vector) hash.get("o4");
        if (peices1 != null) {
            // Vectors read back from the hash are copied, not adopted directly.
            outgoing = (Vector) peices1.clone();
        }
        Vector peices2 = (Vector) hash.get("i6");
        if (peices2 != null) {
            incoming = (Vector) peices2.clone();
        }
        CompositeState peices3 = (CompositeState) hash.get("c8");
        // A missing container entry leaves the current container, so loading cannot clear it to
        // null.
        if (peices3 != null) {
            container = peices3;
        }
        super.restoreState(hash);
    }

    /**
     * クローンメソッド
     */
    public Object clone() {
        UStateVertexImp myClone;
        myClone = (UStateVertexImp) super.clone();
        // Both transition lists are rebuilt with UIUtil.cloneObservables rather than shared with
        // this vertex.
        myClone.incoming = UIUtil.cloneObservables(incoming);
        myClone.outgoing = UIUtil.cloneObservables(outgoing);
        return myClone;
    }

    /**
     * Uses the diagram of the first presentation only: a vertex shown on diagram Main whose parent
     * name is Pkg gives Pkg::Main, a null or empty parent name gives Main, and a vertex with no
     * presentation or no diagram gives an empty string.
     */
    public String getParentName() {
        List umlprs = getPresentations();
        if (umlprs != null && umlprs.size() > 0) {
            UPresentation pres = (UPresentation) umlprs.get(0);
            Diagram umldgm = pres.getDiagram();
            if (umldgm != null) {
                String name = umldgm.getNameString();
                String parent = umldgm.getParentName();
                if (parent == null || parent.equals("")) {
                    return name;
                }else{
                    return parent + "::" + name;
                }
            }
        }
        return "";
    }

    public String getSearchableTypeString() {
        return "State";
    }

    /** 他の頂点へ接続されるトランジション */
    protected Vector outgoing;

    /** 他の頂点から接続されるトランジション */
    protected Vector incoming;

    /** コンテナ */
    protected CompositeState container;

    public static final long serialVersionUID = 959703571848299635L;
}
