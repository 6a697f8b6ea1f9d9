/*
 * Creates a stub state inside a submachine state. It uses a StubStatePresentation that the caller
 * has sized and positioned, normally CreateStubStateMode. Before the transaction starts, perform
 * resolves the parent submachine from the presentation's location if none was set. Inside one
 * transaction it then creates the stub through StubStateController, names it from a project
 * counter, registers and links the presentation, validates the stub and resizes its container.
 * Exceptions roll the transaction back, and the toolbar lock is updated only after a commit.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.StubStatePresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.CompositeState;
import unnamed.Diagram;
import unnamed.DiagramKind;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.StateFinder;
import unnamed.StateLinker;
import unnamed.StubState;
import unnamed.StubStateController;
import unnamed.SubmachineOwner;

/**
 * スタブ状態作成コマンド
 */
public class CreateStubStateCommand
                                extends Command{

    /**
     * Its location is read both for the parent lookup and, through the linker, for the diagram.
     */
    private StubStatePresentation presentation;
    /**
     * Optional; when null, perform searches for a parent under the presentation's location.
     */
    private SubmachineOwner parentState = null;
    /**
     * Must be a DiagramKind when the parent lookup runs, because perform casts it.
     */
    private Diagram diagram;
    /**
     * Decides whether the creation tool stays active after a successful commit.
     */
    private boolean continuous = false;

    /**
     * 作成するプレゼンテーションをセットする。
     *
     * @param _presentation 作成するプレゼンテーション
     */
    public void setPresentation(StubStatePresentation _presentation){
        presentation = _presentation;
    }

    /**
     * 作成するdiagramをセットする。
     * @param _diagram Diagram
     */
    public void setDiagram(Diagram _diagram) {
        diagram = _diagram;
    }

    /**
     * 状態のcontinuousモードをセットする。
     * @param _continuous boolean
     */
    public void setContinuous(boolean _continuous) {
        continuous = _continuous;
    }

    /**
     * 親の状態をセットする。
     * @param _parentState 状態
     */
    public void setParentState(SubmachineOwner _parentState) {
        parentState = _parentState;
    }

    /**
     * スタブ状態を作成する。
     */
    public void perform() {

        // アプリのプロジェクトを得る。
        Project pj =  AppContext.application.getProject();
        // アプリのプロジェクトが持っているdoc
        EntityStore doc = pj.doc;

        // Every failure below, including one in the parent lookup, is routed to a handler that
        // rolls back the document transaction.
        try {

            // Missing inputs end the command before any transaction is opened.
            if( presentation==null ||
                doc==null ||
                diagram==null)
            {
                return;
            }

            // スタブ状態が入力されても親はない場合は自動で付ける。
            if(parentState == null) {
                // The lookup runs before startTransaction and only reads the diagram.
                CompositeState state =
                    StateFinder.findStateAt((DiagramKind)diagram,
                                            presentation.getLocation());
                // A composite state that is not a SubmachineOwner is ignored, so parentState can
                // still be null when the controller is called.
                if (state instanceof SubmachineOwner) {
                    parentState = (SubmachineOwner)state;
                }
            }
            // doc のトランザクションを開始する。
            doc.startTransaction();

            // StateLinkerのインスタンスを生成する。
            StateLinker stateLinker =
                new StateLinker(doc, diagram);

            // StubStateControllerのインスタンスを生成する。
            StubStateController controller =
                new StubStateController(doc);

            // StubStateオブジェクトを生成する。
            StubState subject =
                controller.createStubState(parentState);

            //名前は各オブジェクトに管理されれた通し番号をつける。
            StringBuffer sb = new StringBuffer();
            // With stubStateNum at 4 the stub is named "StubState4" and the counter becomes 5.
            sb.append("StubState")  //$NON-NLS-1$
               .append(pj.stubStateNum++);
            // The counter is not restored on rollback, so a failed creation still consumes a
            // number.
            String stateName = sb.toString();

            // 名前をセットする。
            controller.setName(stateName);

            // doc にPresentationを追加する。
            doc.addEntity(presentation);

            // StateLinkerのlinkを呼び化ことで、
            // presentationとmodelを結合する。
            stateLinker.addPresentation(presentation,subject);

            // diagramの要素を正当にする。
            subject.ensureWellFormed();

            // stubStateをresizeコンテナする。
            presentation.resizeContainer();

            // doc のトランザクションを終了する。
            doc.commitTransaction();

            // Runs only when every step above succeeded and the transaction committed.
            AppContext.mainToolbar.updateLockState(continuous);

        } catch (UMLSemanticsException e) {
                // Semantic errors log just the exception message; each catch rolls back so the
                // document has no half-created stub.
                ErrorHandler.log(ErrorHandler.category, e.getMessage());
                doc.rollbackTransaction();
        }catch (BadTransactionException badTransaction) {

            // Transaction failures are reported through ErrorHandler.handle and then rolled back.
            ErrorHandler.handle(badTransaction);
            doc.rollbackTransaction();
        }catch (IllegalModelTypeException ite) {

            // Model type mismatches follow the same handle-then-rollback path.
            ErrorHandler.handle(ite);
            doc.rollbackTransaction();
        }
        catch (Exception e) {
            // Catch-all for any other exception, such as a ClassCastException from the diagram
            // cast.
            ErrorHandler.handle(e);
            doc.rollbackTransaction();
        }
    }
}
