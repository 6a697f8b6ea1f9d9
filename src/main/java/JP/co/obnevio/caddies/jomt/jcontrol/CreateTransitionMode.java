/*
 * Finishes a transition drawn between two presentations in the relation mode, accepting only two
 * state vertices. The new TransitionPresentation gets the drawn points, both ends and a depth one
 * below the diagram's minimum. A CreateTransitionCommand carrying it is fired as a
 * CreateTransition action event.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TransitionPresentation;

import java.awt.event.MouseEvent;
import java.util.BitSet;

import unnamed.BoundsHelper;
import unnamed.ErrorHandler;
import unnamed.FigureBase;
import unnamed.RunnableActionEvent;

public class CreateTransitionMode extends CreateRelationMode {
    
    public void createRelation(MouseEvent event) {

        TransitionPresentation tran = new TransitionPresentation();
        if (!(endPresentations[0] instanceof StateVertexPresentation && 
            endPresentations[1] instanceof StateVertexPresentation)) {
            // 状態同士以外は許可しない
            ErrorHandler.showMessage(ErrorHandler.ERROR_TITLE,
                "TransitionInvalid");
            // After the TransitionInvalid message the mode is reset, and no command is fired.
            reset();
            return;
        }
        final StateVertexPresentation source 
            = (StateVertexPresentation)endPresentations[0];
        final StateVertexPresentation target 
            = (StateVertexPresentation)endPresentations[1];
        applyPoints(tran);
        applySourceEnd(tran, source);
        applyTargetEnd(tran, target);
        tran.setDepth(BoundsHelper.getMinDepth(
                editor.getDiagram2()) - 1);
        editor.repaintCanvas();
        CreateTransitionCommand cmd 
            = new CreateTransitionCommand();
        cmd.setSource(source);
        cmd.setTarget(target);
        cmd.setRelation(tran);
        cmd.setContext(editor.getDiagram2());
        // The Shift state at release is passed on as the command's refresh flag.
        cmd.setRefresh(event.isShiftDown());
        fireActionEvent(
                new RunnableActionEvent(
                        event.getSource(),
                        event.getID(),
                        "CreateTransition",
                        cmd,
                        event.getModifiers()));
        event.consume();

    }

    /**
     * Limits the presentations the relation mode searches to those in FigureBase.editableBits.
     */
    protected BitSet getSearchFilter() {
        return FigureBase.editableBits;
    }
}
