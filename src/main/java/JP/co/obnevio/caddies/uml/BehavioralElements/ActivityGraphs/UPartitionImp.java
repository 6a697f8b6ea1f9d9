/*
 * Groups model elements in an ordered list and keeps a reference to the owning activity graph, and
 * each edit marks the element changed. Its state goes to and from a Hashtable, with the superclass
 * stored first and restored last. getParentName builds a qualified name from the diagram of the
 * first presentation.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.Diagram;
import unnamed.UIUtil;
import unnamed.ModelElement2;
import unnamed.Partition;
import unnamed.ActivityGraph;

/**
 * UPartitionImp.java
 *
 */
public class UPartitionImp extends UModelElementImp
                                implements Partition {


    public static final long serialVersionUID = 6056679042194861678L;


    /**
     * Holds ModelElement2 entries in insertion order. Duplicates are allowed, and contains and
     * remove compare entries with equals.
     */
    private Vector contents;

    /**
     * The owning graph, which stays null until setActivityGraph or a restore supplies one.
     */
    private ActivityGraph activityGraph;


    /**
     * コンストラクタ
     * 各メンバを初期化します。
     */
    public UPartitionImp() {
        super();

        contents = new Vector();
        activityGraph = null;
    }

    /**
     * 内容を追加します。
     */
    public void addContent(ModelElement2 aModelElement) {
        contents.add(aModelElement);
        setChanged();
    }

    /**
     * 内容を削除します。
     */
    public void removeContent(ModelElement2 aModelElement) {
        contents.remove(aModelElement);
        setChanged();
    }

    /**
     * 内容を全て削除します。
     */
    public void removeAllContents() {
        contents.clear();
        setChanged();
    }

    /**
     * 内容を返します。
     */
    public List getContents() {
        return contents;
    }

    /**
     * アクティビティグラフをセットします。
     */
    public void setActivityGraph(ActivityGraph arg) {
        activityGraph = arg;
        setChanged();
    }

    /**
     * アクティビティグラフを返します。
     */
    public ActivityGraph getActivityGraph() {
        return activityGraph;
    }

    public void storeState(Hashtable hashtable){

        super.storeState(hashtable);

        // A null owner or null contents is left out, so a restore keeps the current value for that
        // key. Contents are stored as a shallow copy.
        if( activityGraph!= null){
            hashtable.put("a16", activityGraph);
        }

        if(contents != null){

            hashtable.put("c13",contents.clone());
        }
    }

    public void restoreState(Hashtable hashtable){

        ActivityGraph      aPartitionOwner;
        Vector              aVector;

        // Marks the element changed before reading, even if neither key is present.
        setChanged();
        aPartitionOwner = (ActivityGraph)hashtable.get("a16");
        if( aPartitionOwner != null){
            activityGraph = aPartitionOwner;
        }
        aVector = (Vector)hashtable.get("c13");
        if(aVector != null){
            contents = (Vector)aVector.clone();
        }

        super.restoreState(hashtable);
    }

    /**
     * 指定されたオブジェクトを含むかどうかを検査します。
     * @param aModelElement 検査対象
     */
    public boolean containsContent(ModelElement2 aModelElement){
        boolean             res;

        res = contents.contains(aModelElement);

        return res;
    }

    /**
     * オブジェクトの内容をコピーします。
     * @return コピーされたオブジェクト
     */
    public Object clone(){
        UPartitionImp aPartition= (UPartitionImp)super.clone();
        // The copy gets its list from UIUtil.cloneObservables instead of sharing this contents
        // Vector.
        aPartition.contents=UIUtil.cloneObservables(contents);
        return aPartition;
    }

    public String getParentName()
    {
        // 最初のプレゼンテーションが属するダイアグラムの名前を返す
        List presentations = getPresentations();
        // Only the first presentation counts. With no presentations, or with no diagram, the
        // result is the empty string.
        if (presentations != null && presentations.size() > 0)
        {
            Diagram diagram =
                    ((UPresentation)presentations.get(0)).getDiagram();
            if (diagram != null)
            {
                String name = diagram.getNameString();
                String parentName = diagram.getParentName();
                // For example, a diagram named Flow with the parent name Pkg gives Pkg::Flow,
                // while a null or empty parent name gives just Flow.
                if (parentName == null || parentName.equals(""))
                {
                    return name;
                }
                else
                {
                    return parentName + "::" + name;
                }
            }
        }
        return "";
    }

    public String getSearchableTypeString() {
        return "Swimlane";
    }
}
