/*
 * Builds a pseudo-state in the model and places its presentation on a diagram as one transaction.
 * A mode fills the command through its setters. perform then fills in a missing parent state, and
 * on activity diagrams a partition, from the presentation's location, asks canExecute, and calls
 * applyTo. applyTo opens a transaction, lets the subclass create the element through
 * createModelElement, links the element to its parent, partition and presentation, checks it, and
 * commits. The three checked model exceptions roll back inside applyTo; anything else thrown
 * reaches the catch in perform.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.PseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.ActivityDiagram;
import unnamed.AppContext;
import unnamed.CompositeState;
import unnamed.DiagramKind;
import unnamed.Diagram;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.Partition;
import unnamed.PartitionAssigner;
import unnamed.PseudoState;
import unnamed.StateBuilder;
import unnamed.StateFinder;
import unnamed.StateLinker;
import unnamed.SwimlaneUtils;

/**
 * 疑似状態生成コマンド。
 * 
 *
 */
public abstract class CreatePseudoStateCommand extends Command {
    
    ///////////////////////////////////////////
    // 生成に必要なデータ
    //
    
    /**
     * 生成する疑似状態のプレゼンテーション。図面上の状態に影響を与えないインスタンス。
     * 
     */
    protected PseudoStatePresentation presentation;
    
    /**
     * 疑似状態が作成されるダイアグラム。
     * 
     */
    protected Diagram context;

    /**
     * 全画面を再描画すべきかどうか。
     * 
     */
    protected boolean refresh = false;

    /**
     * Composite state that becomes the new vertex's parent; when it is still null at perform, the
     * state found at the presentation's location is used instead.
     */
    protected CompositeState container;
    /**
     * Partition the new vertex joins; it stays null unless perform finds a swimlane under the
     * presentation on an activity diagram, and while null no partition is assigned.
     */
    protected Partition partition = null;

    ///////////////////////////////////////////
    // 生成に必要なデータの設定関数
    //
    
    /**
     * このコマンドに与えるプレゼンテーションを設定する。
     * 
     * @param pre プレゼンテーション。
     */
    public void setPresentation(PseudoStatePresentation pre){
	this.presentation = pre;
    }
    
    /**
     * このコマンドを適用させるダイアグラムを設定する。
     * 
     * @param context ダイアグラム。
     */
    public void setContext(Diagram context){
	this.context = context;
    }

    /**
     * このコマンドを実行後に再描画が必要かどうかを設定する。
     * 真を設定すれば全画面を再描画する。
     * 
     * @param refresh 真であれば全画面を再描画。
     */
    public void setRefresh(boolean refresh){
	this.refresh = refresh;
    }
    
    /**
     * @param container The container to set.
     */
    public void setContainer(CompositeState container) {
        this.container = container;
    } // setContainer

    ///////////////////////////////////////////
    // コマンドの実行
    //
    
    public void perform(){
        // フィールドの取得
        //
        EntityStore doc = AppContext.projectManager.getProjectContext().doc;
        try{
            // Without a presentation, store or diagram there is nothing to place, so the command
            // returns without opening a transaction.
            if(presentation == null || doc == null || context == null) return;
            if(container == null) {
                // The cast requires the diagram to also be a DiagramKind; a failing cast is caught
                // by the handler below like any other exception.
                container = StateFinder.findStateAt((DiagramKind) context, presentation.getLocation());
            }
            // Swimlanes are looked up only on activity diagrams, and a partition already held is
            // kept rather than replaced.
            if(partition == null && context instanceof ActivityDiagram) {
                SwimlanePresentation swim = SwimlaneUtils.findSwimlaneAt((ActivityDiagram) context, presentation.getLocation());
                if(swim != null) {
                    partition = swim.getPartition();
                }
            }
            // The veto runs after container and partition are resolved, so an overriding
            // canExecute can inspect both.
            if(!canExecute()) {
                return;
            }
            applyTo(doc);
        } catch(Exception ex){
            ErrorHandler.handle(ex);
        }
    }

    /**
     * コマンドを実行してもよいかどうかを返す。
     * 
     * @return コマンドを実行してもよい場合は trueを返す。
     */
    protected boolean canExecute() {
        return true;
    }
    
    /**
     * 指定したドキュメントにこのコマンドを適用する。
     * 
     * @param doc ストア。
     */
    protected void applyTo(EntityStore doc) {
        // All steps below share one transaction, so a failure in any of them can be undone as a
        // whole by the rollbacks at the end.
        try {
            // ドキュメントをトランザクションモードに遷移させる。
            //
            doc.startTransaction();
            
            // 構築に必要なSharedDiagramを用意する。
            //
            StateLinker handler = new StateLinker(doc, context);
            
            // 疑似状態を生成する。
            // 
            PseudoState pseudoState = createModelElement(doc);
         
            // 親となる状態を設定する。
            // 
            new StateBuilder(doc, container).addVertex(pseudoState);
            
            // パーティションを設定する。
            // 
            if (partition != null) {
                // Only done when perform found a swimlane, so a vertex placed outside every lane
                // belongs to no partition.
                new PartitionAssigner(doc, partition).addContent(pseudoState);
            }
            
            // ドキュメントにプレゼンテーションを加え、図面に登録する。
            //
            doc.addEntity(presentation);
            // The presentation is added to the store first and only then registered with the
            // diagram against the new pseudo-state. After that come colouring, the structural
            // check and the container resize, all before the commit.
            handler.addPresentation(presentation, pseudoState);

            // 色設定。
            //
            presentation.setBodyColorWithDefault();
            
            // 疑似状態の構造を検査する。
            // 
            pseudoState.ensureWellFormed();
            
            // 必要があれば領域を拡張する。
            //
            this.presentation.resizeContainer();
            
            // トランザクションを確定する。
            // 
            doc.commitTransaction();
            
            // 再描画する。
            // 
            AppContext.mainToolbar.updateLockState(refresh);

        } catch (UMLSemanticsException e) {
            // Semantic violations are shown to the user as a message, while the other two failures
            // go to the general handler. In every case the transaction is rolled back, so no
            // partly linked pseudo-state remains.
            ErrorHandler.showMessage(ErrorHandler.owner, e.getMessage());
            doc.rollbackTransaction();
        } catch (BadTransactionException e) {
            ErrorHandler.handle(e);
            doc.rollbackTransaction();
        } catch (IllegalModelTypeException e) {
            ErrorHandler.handle(e);
            doc.rollbackTransaction();
        }
    }
    
    /**
     * このコマンドが扱う疑似状態を生成する。
     * 
     * @param doc ストア。
     * @return 疑似状態
     */
    protected abstract PseudoState createModelElement(EntityStore doc);
    
}
