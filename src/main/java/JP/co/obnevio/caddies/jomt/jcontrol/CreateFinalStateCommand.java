/*
 * Creates a final state in a state or activity diagram, together with the presentation the mode
 * has already placed. Callers set the presentation, the diagram, the shift flag and optionally the
 * parent state before perform; without a presentation, store or diagram it does nothing. perform
 * fills in the parent composite state and, for activity diagrams, the swimlane partition from the
 * presentation's location. In one transaction it then creates and names the state, assigns it to
 * the partition, registers and links the presentation, checks the state and commits. On success
 * the toolbar lock follows the shift flag.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.FinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.ActivityDiagram;
import unnamed.AppContext;
import unnamed.CompositeState;
import unnamed.Diagram;
import unnamed.DiagramKind;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.FinalState;
import unnamed.FinalStateEditor;
import unnamed.Command;
import unnamed.Partition;
import unnamed.PartitionAssigner;
import unnamed.StateFinder;
import unnamed.StateLinker;
import unnamed.SwimlaneUtils;

/**
 * ファイナルステート作成のコマンドクラスです。
 *
 */
public class CreateFinalStateCommand extends Command {

    private FinalStatePresentation presentation;
    /**
     * Null means perform looks the parent up from the presentation's location.
     */
    private CompositeState parentState = null;
    private Diagram diagram;
    private boolean shiftPressed = false;
    /**
     * Has no setter: it is only filled by the swimlane lookup in perform and, like parentState,
     * stays set if the same instance runs again.
     */
    private Partition partition = null;

    /**
     * ファイナルステートの プレゼンテーションをセットします。
     * @param presentation ファイナルステートプレゼンテーション
     */
    public void setPresentation(FinalStatePresentation presentation) {
        this.presentation = presentation;
    }

    /**
     * ダイアグラムをセットします。
     * @param diagram ダイアグラム
     */
    public void setDiagram(Diagram diagram) {
        this.diagram = diagram;
    }

    /**
     * 連続コマンド実行フラグを設定します。
     * @param shiftPressed 連続コマンド実行フラグ
     */
    public void setShiftPressed(boolean shiftPressed) {
        this.shiftPressed = shiftPressed;
    }

    /**
     * 親ステートを設定します。
     * @param parentState 親ステート
     */
    public void setParentState(CompositeState parentState) {
        this.parentState = parentState;
    }

    /**
     * ファイナルステートを作成、表示します。
     */
    public void perform() {
        Project project = AppContext.getApplication().getProject();
        EntityStore entityStore = project.doc;
        try {
            if (presentation == null || entityStore == null || diagram == null) {
                return;
            }

            if (parentState == null) {
                // The diagram is cast to DiagramKind here, so a diagram of another kind throws
                // ClassCastException, which the outer catch reports.
                parentState = StateFinder.findStateAt((DiagramKind) diagram, presentation.getLocation());
            }

            //スイムレーン内に配置されているかチェック
            if (partition == null && diagram instanceof ActivityDiagram) {
                SwimlanePresentation swlp = SwimlaneUtils.findSwimlaneAt((ActivityDiagram) diagram, presentation.getLocation());
                if (swlp != null) {
                    partition = swlp.getPartition();
                }
            }

            try {
                entityStore.startTransaction();

                StateLinker linker = new StateLinker(entityStore, diagram);
                FinalStateEditor editor = new FinalStateEditor(entityStore);
                FinalState pseudoState = editor.createFinalState(parentState);


                if (partition != null) {
                    // Partition membership is added inside the transaction, so it is rolled back
                    // together with the new state.
                    new PartitionAssigner(entityStore, partition).addContent(pseudoState);
                }

                // With finalStateNum at 1 the name is FinalState1 and the counter becomes 2.
                editor.setName("FinalState" + project.finalStateNum ++);
                // The presentation is registered in the store before the linker ties it to the new
                // state, within the same transaction.
                entityStore.addEntity(presentation);
                linker.addPresentation(presentation, pseudoState);
                pseudoState.ensureWellFormed();

                // Runs after linking and before the commit, so whatever it changes is committed or
                // rolled back with the state.
                presentation.resizeContainer();

                entityStore.commitTransaction();

                // Only reached after a successful commit; on failure the toolbar lock state is
                // left as it was.
                AppContext.getMainToolbar().updateLockState(shiftPressed);
            }
            catch (UMLSemanticsException e) {
                ErrorHandler.report(ErrorHandler.errorLevel, e.getMessage());
                entityStore.rollbackTransaction();
            }
            catch (BadTransactionException e) {
                ErrorHandler.handle(e);
                entityStore.rollbackTransaction();
            }
            catch (IllegalModelTypeException e) {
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
}
