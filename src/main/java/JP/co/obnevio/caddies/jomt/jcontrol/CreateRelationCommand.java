/*
 * Base command for creating a binary relation between two presentations. A mode sets the relation
 * presentation, both end presentations, the diagram and the refresh flag. In one transaction,
 * perform lets the subclass create the model element, adds the presentation to the store, connects
 * it to its ends, registers it with the diagram against the element, and checks the element before
 * committing. Any listed or runtime failure rolls the transaction back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.Diagram;
import unnamed.DiagramBuilder;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.ModelElement2;

public abstract class CreateRelationCommand extends Command {
    
    ///////////////////////////////////////////
    // 生成に必要なデータ
    //

    /**
     * 生成する関連のプレゼンテーション。図面上の状態に影響を与えないインスタンス。
     * コマンドの実行時に、生成したモデル要素と結びつけて関連を作成する。
     * 
     */
    protected BinaryRelationPresentation relation = null;
    
    /**
     * 接続されるプレゼンテーションオブジェクト。
     * 
     */
    protected JomtPresentation source, target;

    /**
     * 自分が含まれているダイアグラム。
     * 
     */
    protected Diagram context;
    
    /**
     * 全画面を再描画するかどうか。
     * 
     */
    protected boolean refresh = false;
    
    ///////////////////////////////////////////
    // 生成に必要なデータの設定関数
    //
    
    /**
     * 関連を適用させるダイアグラムを設定する。
     * 
     * @param context ダイアグラム。
     */
    public void setContext(Diagram context){
	this.context = context;
    }

    /**
     * このコマンドに与えるプレゼンテーションを設定する。
     * 
     * @param pre プレゼンテーション。
     */
    public void setRelation(BinaryRelationPresentation pre){
        this.relation = pre;
    }
    
    /**
     * 関連の始点となるプレゼンテーションを設定する。
     * 
     * @param pre プレゼンテーション。
     */
    public void setSource(JomtPresentation pre){
	this.source = pre;
    }

    /**
     * 関連の終点となるプレゼンテーションを設定する。
     * 
     * @param pre プレゼンテーション。
     */
    public void setTarget(JomtPresentation pre){
	this.target = pre;
    }

    /**
     * コマンド実行後に全画面を再描画するかどうかを設定する。
     * 
     * @param refresh 再描画するなら真。
     */
    public void setRefresh(boolean refresh){
	this.refresh = refresh;
    }

    ///////////////////////////////////////////
    // コマンドの実行
    //
    /**
     * コマンドを実行する。
     */
    public void perform(){
        // フィールドの取得
        //
        EntityStore doc = AppContext.projectManager.getProjectContext().doc;
        try{
            // The diagram is not part of this guard; only the presentation, the store and both
            // ends are required.
            if(relation == null || doc == null
                    || source == null || target == null){
                return;
            }

            try {
                doc.startTransaction();
                
                // The element is created first so it can be passed to addPresentation. A subclass
                // may return null, in which case the presentation is registered without a model
                // and the well-formedness check is skipped.
                ModelElement2 model = createRelation(doc);
                doc.addEntity(relation);
                // Both ends are attached before the presentation is registered with the diagram.
                relation.setSourcePresentation(source);
                relation.setTargetPresentation(target);
                new DiagramBuilder(doc, context).addPresentation(relation, model);

                if (model != null) {
                    model.ensureWellFormed();
                }
                
                // The commit comes after the check, so a semantic error thrown by ensureWellFormed
                // still rolls everything back.
                doc.commitTransaction();
                // 再描画する。
                // 
                AppContext.mainToolbar.updateLockState(refresh);
            } catch (BadTransactionException e) {
                ErrorHandler.handle(e);
                doc.rollbackTransaction();
            }
            catch (IllegalModelTypeException e) {
                ErrorHandler.handle(e);
                doc.rollbackTransaction();
            }
            catch (UMLSemanticsException e) {
                // Semantic errors are shown to the user as a message, and the other failures go to
                // the general handler; each catch rolls back the transaction.
                ErrorHandler.showMessage(ErrorHandler.owner, e.getMessage());
                doc.rollbackTransaction();
            }
            catch (RuntimeException e) {
                ErrorHandler.handle(e);
                doc.rollbackTransaction();
            }
            finally {
                ;
            }
        } catch(Exception ex){
            // Catches whatever escapes the inner block, for example a failure inside
            // rollbackTransaction itself.
            ErrorHandler.handle(ex);
        }
    }

    /**
     * このコマンドが扱う関連のモデル要素を生成する。
     * 生成する要素はサブクラスで決める。
     * 
     * @param doc ストア。
     * @return 関連
     */
    protected abstract ModelElement2 createRelation(EntityStore doc);
    
}
