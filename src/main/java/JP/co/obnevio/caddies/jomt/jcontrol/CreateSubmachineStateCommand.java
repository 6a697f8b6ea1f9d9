/*
 * Turns diagrams dropped onto a statechart into submachine states that reference the dropped
 * diagram's state machine. The inherited presentation command calls canExecute and then, for each
 * element, filterElement to build the model element and newPresentation to build its shape;
 * diagram and elements are inherited fields. The first call caches the target diagram's top state,
 * and every new submachine is created under that top state. Names come from the project's
 * submachine counter.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.SubmachineStatePresentation;

import java.util.Iterator;

import unnamed.ActivityDiagram;
import unnamed.AppContext;
import unnamed.BoundsHelper;
import unnamed.CompositeState;
import unnamed.Diagram;
import unnamed.DiagramKind;
import unnamed.U;
import unnamed.ErrorHandler;
import unnamed.ModelElement2;
import unnamed.SubmachineOwner;
import unnamed.SubmachineStateController;

/**
 * サブマシーン状態作成の操作を定義する。
 */
public class CreateSubmachineStateCommand extends CreateModelPresentationCommand {

    /**
     * トップの状態領域インスタンス
     */
    private CompositeState topState = null;

    /**
     * {@inheritDoc}
     *
     * @return 実行可能な場合は、true
     */
    protected boolean canExecute() {
        // Only a state machine diagram that is not an activity diagram can receive submachine
        // states.
        if (!(diagram instanceof DiagramKind)
            || diagram instanceof ActivityDiagram) {

            return false;
        }

        // Any element equal to the target diagram is refused, because a submachine referencing its
        // own state machine would nest the diagram inside itself.
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            if (((ModelElement2)it.next()) == diagram) {
                ErrorHandler.log(ErrorHandler.category, "SubmachineStateForbidToSelf");
                return false;
            }
        }

        return true;
    }

    /**
     * 要素からサブマシーン状態を作成する。
     *
     * @param _element 要素
     * @return 作成したサブマシーン状態
     */
    protected ModelElement2 filterElement(ModelElement2 _element) {
        // Elements that are not non-activity state machine diagrams produce null, which leaves
        // them out of creation.
        if (!(_element instanceof DiagramKind)
            || _element instanceof ActivityDiagram) {

            return null;
        }
        // Resolved once per command instance, so every submachine in one drop shares the same top
        // state.
        if(topState == null){
            topState = (CompositeState)((DiagramKind)diagram).getStateMachine().getTop();
        }
        Project pj =  AppContext.application.getProject();
        // アプリのプロジェクトが持っているdoc
        U doc = pj.doc;

        // サブマシーン状態生成オブジェクトを生成する。
        SubmachineStateController creator =
            new SubmachineStateController(doc);
        // The new state references the dropped diagram's state machine and is placed directly
        // under the target's top state, not under any nested composite.
        SubmachineOwner subMachineState = creator.createSubmachineState(topState, ((DiagramKind)_element).getStateMachine());
        StringBuffer sb = new StringBuffer();
        // With submachineStateNum at 1 the state is named "SubmachineState1" and the counter
        // becomes 2.
        sb.append("SubmachineState")  //$NON-NLS-1$
          .append(pj.submachineStateNum++);
        creator.setName(sb.toString());
        // Validated here, because the inherited flow receives a finished element.
        subMachineState.ensureWellFormed();
        return subMachineState;
    }

    /**
     * プレゼンテーションを生成する。
     *
     * @param _diagram 図
     * @param _element モデル要素
     * @return プレゼンテーション
     */
    protected JomtPresentation newPresentation(Diagram _diagram, ModelElement2 _element) {
        JomtPresentation presentation = null;

         // Only SubmachineOwner elements get a shape; for any other element the method returns
         // null.
         if (_element instanceof SubmachineOwner) {
            presentation = newSubmachineStatePresentation();
        }
        // A null presentation is passed back to the caller unchanged, which signals that no shape
        // is needed.
        if (presentation == null) {
            return null;
        }
        // One below the diagram's minimum depth; a minimum of 0 gives -1, so each new submachine
        // gets a new lowest depth.
        presentation.setDepth( BoundsHelper.getMinDepth(_diagram) - 1 );
        return presentation;
    }

    /**
     * サブマシーン状態プレゼンテーションを作成する。
     *
     * @return サブマシーン状態プレゼンテーション
     */
    private SubmachineStatePresentation newSubmachineStatePresentation(){
        return new SubmachineStatePresentation();
    }
}
