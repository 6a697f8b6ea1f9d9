/*
 * Command that adds a plain rectangle presentation to a diagram, with no model element behind it.
 * A mode sets the presentation, the diagram and the refresh flag. perform then adds the
 * presentation to the store and registers it with the diagram inside one transaction, and on
 * success commits and updates the toolbar lock state.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.Diagram;
import unnamed.DiagramBuilder;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;

/**
 * 矩形プレゼンテーションを生成するコマンド。
 *
 */
public class CreateRectCommand extends Command {

    /**
     * 新しく作成する矩形プレゼンテーションを保持する。
     */
    private RectPresentation presentation;

    /**
     * 矩形が作成されるダイアグラムを保持する。
     */
    private Diagram context;

    /**
     * 全画面を再描画すべきかどうか。
     */
    private boolean refresh = false;

    //////////////////////////////////////
    // 生成に必要なデータの設定関数
    //

    /**
     * このコマンドに与えるプレゼンテーションを設定する。
     *
     * @param pre プレゼンテーション。
     */
    public void setPresentation(RectPresentation pre) {
	this.presentation = pre;
    }

    /**
     * このコマンドを適用させるダイアグラムを設定する。
     *
     * @param context ダイアグラム。
     */
    public void setContext(Diagram context) {
	this.context = context;
    }

    /**
     * このコマンドを実行後に再描画が必要かどうかを設定する。
     * 真の場合には全画面を再描画する。
     *
     * @param refresh 真であれば全画面を再描画。
     */
    public void setRefresh(boolean refresh){
	this.refresh = refresh;
    }

    //////////////////////////////////////
    // コマンドの実行
    //

    /**
     * {@inheritDoc}
     */
    public void perform() {
        try {
            // フィールドの取得
            //
            EntityStore doc = AppContext.projectManager.getProjectContext().doc;
            // If any of the three is missing, the command does nothing and opens no transaction.
            if (presentation == null || doc == null || context == null) {
                return;
            }

            try {
                // ドキュメントをトランザクションモードに遷移させる。
                //
                doc.startTransaction();

                // 構築に必要なSharedDiagramを用意する。
                //
                DiagramBuilder builder =
                        new DiagramBuilder(doc, context);

                // ダイアグラムにプレゼンテーションを追加する。
                // 
                doc.addEntity(presentation);
                // Null is passed as the model element, so the rectangle exists only as a drawn
                // figure on the diagram.
                builder.addPresentation(presentation, null);

                // トランザクションを確定する。
                // 
                doc.commitTransaction();
                // 再描画する。
                //
                AppContext.mainToolbar.updateLockState(refresh);
            } catch (UMLSemanticsException ex) {
                // Semantic errors are shown as a message, and the other listed failures go to the
                // general handler. Every inner catch, including the one for runtime exceptions,
                // rolls back the transaction started above.
                ErrorHandler.showMessage(ErrorHandler.owner, ex.getMessage());
                doc.rollbackTransaction();
            }
            catch (BadTransactionException ex) {
                ErrorHandler.handle(ex);
                doc.rollbackTransaction();
            }
            catch (IllegalModelTypeException ex) {
                ErrorHandler.handle(ex);
                doc.rollbackTransaction();
            }
            catch (RuntimeException ex) {
                ErrorHandler.handle(ex);
                doc.rollbackTransaction();
            }
            finally {
                ;
            }
        } catch (Exception ex) {
            // Catches whatever escapes the inner block, such as a failure while getting the store
            // or inside a rollback itself.
            ErrorHandler.handle(ex);
        }
    }

}
