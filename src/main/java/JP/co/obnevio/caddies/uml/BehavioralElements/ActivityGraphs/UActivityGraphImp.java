/*
 * Keeps an ordered list of partitions for an activity graph built on the state machine base, and
 * marks the graph changed when the list is edited through its methods. The list is saved to and
 * reloaded from a Hashtable under one key, and the copy made by clone gets its own list.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachineImp;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.UIUtil;
import unnamed.Partition;
import unnamed.ActivityGraph;

/**
 * UActivityGraphImp.java
 *
 */
public class UActivityGraphImp extends UStateMachineImp
                                implements ActivityGraph {


    public static final long serialVersionUID = 7207632020705004959L;


    /**
     * Created empty in the constructor; holds Partition objects in insertion order, and duplicates
     * are allowed.
     */
    protected Vector partition;

    /**
     * コンストラクタ
     * 各メンバを初期化します。
     */
    public UActivityGraphImp() {
        super();
        partition = new Vector();
    }

    /**
     * パーティションを追加します。
     */
    public void addPartition(Partition aPartition) {
        partition.add(aPartition);
        setChanged();
    }

    /**
     * パーティションを削除します。
     */
    public void removePartition(Partition aPartition) {
        // Vector.remove drops only the first equal element. An absent partition leaves the list as
        // it is, but setChanged still runs.
        partition.remove(aPartition);
        setChanged();
    }

    /**
     * パーティションを全て削除します。
     */
    public void removeAllPartitions() {
        partition.clear();
        setChanged();
    }

    /**
     * パーティションを返します。
     */
    public List getPartitions() {
        // Returns the internal Vector itself, so edits made through it do not call setChanged.
        return partition;
    }

    public void storeState(Hashtable hashtable){
        super.storeState(hashtable);

        if(partition != null){

            // A shallow copy is stored so that later edits to the live list do not alter the
            // snapshot.
            hashtable.put("p7",partition.clone());
        }
    }

    public void restoreState(Hashtable hashtable){

        Vector              aVector;

        aVector = (Vector)hashtable.get("p7");
        if(aVector != null){
            // Copies again, so the stored snapshot stays intact if the same table is restored
            // later.
            partition = (Vector)aVector.clone();
        }
        super.restoreState(hashtable);
    }

    /**
     * オブジェクトの内容をコピーします。
     * @return コピーされたオブジェクト
     */
    public Object clone(){
        UActivityGraphImp aActivityGraph
                = (UActivityGraphImp)super.clone();
        aActivityGraph.partition
                = UIUtil.cloneObservables(partition);
        return aActivityGraph;
    }

    public String getSearchableTypeString() {
        return "ActivityGraph";
    }
}
