/*
 * Moves a state vertex from one composite state to another. A caller supplies the vertex and both
 * containers through the setters, then calls perform. In one store transaction it detaches the
 * vertex from the old container, then attaches it to the new one, or to the state machine's top
 * state when the new container is null.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;

import unnamed.AppContext;
import unnamed.CompositeState;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.DiagramKind;
import unnamed.Vertex;

/**
 * 状態図におけるContainerの状態の変更コマンドです。
 *
 */
public class ChangeContainerStateCommand extends Command {

    ////////////////////////////////////////////////////////////////////////////

    public void perform() {
        EntityStore store = AppContext.application.getProject().doc;
        try {
            store.startTransaction();

            // The old container may be null, in which case only the vertex's own container link is
            // cleared.
            detachFromContainer(vertex, oldContainer);
            attachToContainer(vertex, newContainer);

            store.commitTransaction();
        } catch (BadTransactionException e) {
            ErrorHandler.handle(e);
            store.rollbackTransaction();
        } catch (RuntimeException e) {
            // Unlike a BadTransactionException, a RuntimeException is rethrown after the rollback,
            // so the caller sees it.
            store.rollbackTransaction();
            throw e;
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    protected boolean detachFromContainer(Vertex v, CompositeState container) {
        v.setContainer(null);
        if (container != null) {
            container.removeSubvertex(v);
        }
        // Returns true in every case.
        return true;
    }

    ////////////////////////////////////////////////////////////////////////////

    /**
     * Moves the vertex into the given container, or into the top state of
     * the state machine when the container is null.
     */
    protected void attachToContainer(Vertex v, CompositeState container) {
        // The top state comes from the state machine of the active editor's diagram, which is cast
        // to DiagramKind.
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        CompositeState top = (CompositeState) ((DiagramKind) editor.getDiagram2())
                             .getStateMachine().getTop();
        if (container == null) {
            container = top;
        }
        v.setContainer(container);
        container.addSubvertex(v);
        // In a nested container the vertex's first presentation gets a depth one less than the
        // container's first presentation, so a container at depth 5 puts the vertex at depth 4;
        // moving into the top state leaves the depth unchanged.
        if (container != top) {
            // change depth

            CompositeStatePresentation cp =
                (CompositeStatePresentation) container.getPresentations().get(0);

            ((StateVertexPresentation) v.getPresentations().get(0))
                .setDepth(cp.getDepth() - 1);

        }
    }

    ////////////////////////////////////////////////////////////////////////////

    public void setVertex(Vertex vertex) {
        this.vertex = vertex;
    }

    public void setNewContainer(CompositeState newContainer) {
        this.newContainer = newContainer;
    }

    public void setOldContainer(CompositeState oldContainer) {
        this.oldContainer = oldContainer;
    }

    ////////////////////////////////////////////////////////////////////////////

    private Vertex vertex;

    private CompositeState newContainer;

    private CompositeState oldContainer;
    ////////////////////////////////////////////////////////////////////////////
}
