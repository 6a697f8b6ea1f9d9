/*
 * Creates a diagram from the element selected in the current project, then hands it on to an
 * OpenDiagramEditorCommand through linkTo. perform reads the shared entity store and the active
 * selection, and lets canExecute veto the element. It runs createDiagram inside one store
 * transaction and commits before building the editor command. createDiagram gets the diagram from
 * the abstract buildDiagram, then repeats applyDiagramCommand, which names it after
 * getCommandName, until the diagram and the element both pass their well-formedness checks.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.Camera;
import unnamed.Diagram;
import unnamed.DiagramBuilder;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.ModelElement2;

/**
 * プロジェクトからダイアグラムを作成して、OpenDiagramEditorCommandへ
 * 連鎖するコマンドです。
 *
 */
public abstract class CreateDiagramFromPrjCommand extends Command {

	/**
	 * ダイアグラムを作成して、ビューを連鎖して表示します。
	 */
	public void perform() {
        // The outer catch covers failures in the project and selection lookups, which run before
        // any transaction is open, so it reports them without a rollback.
        try {
            EntityStore entityStore = AppContext.getApplication().getProject().doc;
            ModelElement2 elem = AppContext.getCurrentProject().getActiveSelection().getSelectedElement();

	        // A null selection ends the command silently; canExecute accepts every element unless
	        // a subclass overrides it.
	        if (elem == null || !canExecute(elem)) {
	            return;
	        }
	        try {
                entityStore.startTransaction();
	            Diagram diagram = createDiagram(entityStore, elem);
                entityStore.commitTransaction();

	            // The editor command is only built after a successful commit, so it never opens a
	            // diagram whose creation was rolled back.
	            OpenDiagramEditorCommand command = new OpenDiagramEditorCommand();
	            command.setViewInfo(new DiagramViewInfo(diagram, new Camera()));
	            linkTo(command);
	        }
	        catch (UMLSemanticsException e) {
	            // Each failure branch reports first and then rolls back; semantic errors show
	            // their own message, other errors go to the generic handler.
	            ErrorHandler.report(ErrorHandler.errorLevel, e.getMessage());
                entityStore.rollbackTransaction();
	        }
	        catch (BadTransactionException e) {
	            ErrorHandler.handle(e);
                entityStore.rollbackTransaction();
	        }
	        catch (RuntimeException e) {
	            ErrorHandler.handle(e);
                entityStore.rollbackTransaction();
	        }
	    }
	    catch (Exception e) {
	        ErrorHandler.handle(e);
	    }
	}

    /**
	 * ダイアグラムを作成します。
	 */
    public Diagram createDiagram(EntityStore entityStore, ModelElement2 elem) {

        Diagram diagram = buildDiagram(entityStore, elem);
        // A UMLSemanticsException from any step restarts the pass by applying the name again; the
        // loop exits only once all three calls complete without that exception.
        while (true) {
            try {
                applyDiagramCommand(entityStore, diagram);
                diagram.ensureWellFormed();
                elem.ensureWellFormed();
            }
            catch (UMLSemanticsException e) {
                continue;
            }
            break;
        }
        return diagram;
    }

	/**
	 * 実行できるか？
	 * @param element 選択しているエレメント
	 * @return 実行できるかのTrue/False
	 */
    protected boolean canExecute(Object element) { return true; }

    /**
     * ダイアグラムを生成します。
     * @param entityStore モデルエレメントを取得するためのエンティティストア
     * @param element ダイアグラムを生成すたてめに必要なモデルエレメント
     * @return 結果のダイアグラム
     */
    protected abstract Diagram buildDiagram(EntityStore entityStore, ModelElement2 element);

    /**
     * ダイアグラムのコマンドを実行します。
     * @param entityStore モデルエレメントを取得するのに必要なエンティティストア
     * @param diagram コマンドを実行するダイアグラム
     */
    protected void applyDiagramCommand(EntityStore entityStore, Diagram diagram) {
        // The builder is bound to this store and diagram and only sets the name returned by
        // getCommandName.
        new DiagramBuilder(entityStore, diagram).setName(getCommandName());
    }

    /**
     * ダイアグラムのコマンド名を get します。
     * @return コマンド名
     */
    protected abstract String getCommandName();
}
