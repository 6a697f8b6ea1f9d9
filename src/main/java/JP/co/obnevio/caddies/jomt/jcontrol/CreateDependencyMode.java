/*
 * Handles the drawing gesture for dependency lines. When the drag ends, createRelation accepts
 * only pairs of label figures that are neither text nor notes. It then builds a
 * DependencyPresentation from the drag points and end anchors, configures a
 * CreateDependencyCommand, and fires it in a RunnableActionEvent named by getModeName. The
 * overridable factory methods give the figure, the command, the warning key and the event name.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;

import java.awt.event.MouseEvent;
import java.util.BitSet;

import unnamed.BoundsHelper;
import unnamed.RunnableActionEvent;
import unnamed.FigureBase;
import unnamed.ErrorHandler;

public class CreateDependencyMode extends CreateRelationMode {
    
    /**
     * コンストラクタです。
     */
    public CreateDependencyMode() {
        super();
    }
    
    /**
     * {@inheritDoc}
     */
    public void createRelation(MouseEvent ae) {
        BinaryRelationPresentation r = createPresentation();
        // cancel returns true when the ends are acceptable; on false the "DependInvalid" warning
        // is shown and the gesture is reset.
        if (!cancel()) {
            
            ErrorHandler.showWarning(
            ErrorHandler.owner, getInvalidMessage());
            reset();
            return;
        }
        
        // The casts hold because cancel has just confirmed that both ends are LabelPresentation.
        LabelPresentation s = (LabelPresentation)endPresentations[0];
        LabelPresentation e = (LabelPresentation)endPresentations[1];
        applyPoints(r);
        applySourceEnd(r, s);
        applyTargetEnd(r, e);
        
        editor.repaintCanvas();
        // Gives the new line a depth one less than the smallest in the diagram.
        r.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2()) - 1);
        
        CreateRelationCommand cmd = createCommand();
        cmd.setRelation(r);
        cmd.setTarget(e);
        cmd.setSource(s);
        cmd.setContext(editor.getDiagram2());
        // The shift state becomes the command's refresh flag.
        cmd.setRefresh(ae.isShiftDown());
        RunnableActionEvent evt =
            new RunnableActionEvent(
            ae.getSource(),
            ae.getID(),
            getModeName(),
            cmd,
            ae.getModifiers());
        
        fireActionEvent(evt);
    }
    
    /**
     * {@inheritDoc}
     */
    protected boolean cancel() {
        // Both ends must be labels; the check fails if either is a TextPresentation or a
        // NotePresentation.
        if (endPresentations[0] instanceof LabelPresentation
            && endPresentations[1] instanceof LabelPresentation
            && !(endPresentations[0] instanceof TextPresentation
            || endPresentations[1] instanceof TextPresentation)
            && !(endPresentations[0] instanceof NotePresentation)
            && !(endPresentations[1] instanceof NotePresentation)) {
            
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getInvalidMessage() {
        return "DependInvalid";
    }
    
    /**
     * {@inheritDoc}
     */
    protected BinaryRelationPresentation createPresentation() {
        return new DependencyPresentation();
    }
    
    /**
     * {@inheritDoc}
     */
    protected CreateRelationCommand createCommand() {
        return new CreateDependencyCommand();
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getModeName() {
        return "CreateDependency";
    }
    
    /**
     * {@inheritDoc}
     */
    public BitSet getSearchFilter() {
        return FigureBase.editableBits;
    }
}
