package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagramImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.ActivityDiagram;
import unnamed.ActivityGraph;

/**
 * UActivityDiagramImp.java
 *
 */
public class UActivityDiagramImp extends UStateChartDiagramImp
                                    implements ActivityDiagram{

    public static final long serialVersionUID = -1180966599453412129L;

    /**
     * コンストラクタ
     */
    public UActivityDiagramImp(){
    }
    /**
     * アクティビティグラフを返します。
     * this.getStateMachine() == this.getActivityGraph()
     * の関係が保証されています。
     * @return アクティビティグラフ（UModel）
     */
    public ActivityGraph getActivityGraph(){
        // The activity graph is the state machine itself; a state machine that is not a
        // ActivityGraph makes this cast throw ClassCastException.
        return (ActivityGraph)getStateMachine();
    }

    /**
     * アクティビティグラフをセットします。
     * this.setStateMachine(aStateMachine)
     * と動作が等価です。
     * @param arg アクティビティグラフ（UModel）
     */
    public void setActivityGraph(ActivityGraph arg) {
        // Delegates so that getActivityGraph and getStateMachine always return the same object.
        setStateMachine(arg);
    }

    /**
     * プレゼンテーションをダイアグラムから削除します。
     * @param aPresentation 削除されるプレゼンテーション
     */
    public void removePresentation(UPresentation aPresentation)
    {
        // Swimlanes get preRemove while still part of the diagram, before the superclass removes
        // them.
        if (aPresentation instanceof SwimlanePresentation) {
            ((SwimlanePresentation) aPresentation).preRemove();
        }
        super.removePresentation(aPresentation);
    }

    /**
     * オブジェクトの内容をコピーします。
     * @return コピーされたオブジェクト
     */
    public Object clone(){
        UActivityDiagramImp aActivityDiagram
            = (UActivityDiagramImp)super.clone();
        return aActivityDiagram;
    }
}
