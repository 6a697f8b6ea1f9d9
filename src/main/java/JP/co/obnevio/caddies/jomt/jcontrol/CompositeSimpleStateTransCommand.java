/*
 * Moves dragged state vertices into the state under a drop point, converting states on both ends
 * to the right kind as it goes. The target is the state with the smallest depth value under the
 * point that is not itself being moved, and a simple target is first replaced by a new composite
 * one. Each moving vertex leaves its old container, which becomes a simple state once empty, then
 * joins the target one depth step below it, or goes to top level keeping its depth. Replacing a
 * state posts a delete command and a create command to the shared listeners, then links the new
 * state to the old container.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SimpleStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.AppContext;
import unnamed.CompositeState;
import unnamed.EditorManager;
import unnamed.FeatureListener;
import unnamed.Command;
import unnamed.SimpleState;
import unnamed.RunnableActionEvent;
import unnamed.Vertex;

public class CompositeSimpleStateTransCommand extends Command {

    /**
     * Shared by all instances; the delete and create sub-commands are passed to these listeners to
     * run: the editor manager, which runs every command that the program posts.
     */
    private static List listeners = new ArrayList(Collections.singleton(EditorManager.getInstance()));

    /**
     * Model elements being dragged; entries that are not Vertex are skipped, and all are excluded
     * from the drop target search.
     */
    private List movingElements;
    /**
     * Diagram point whose enclosing state becomes the target.
     */
    private Pnt2d dropPoint;
    /**
     * owner, sourceIndex and mode are passed unchanged into each RunnableActionEvent this command
     * posts.
     */
    private Object owner;
    private int sourceIndex;
    private int mode;

    public void perform() {

        // A null result means the drop hit no state, and moving vertices then go to top level.
        Vertex to = findStateAt(dropPoint);
        if (to instanceof SimpleState) {
            // Conversion happens once before the loop, so every moving vertex joins the same new
            // composite.
            to = convertToCompositeState((SimpleState)to);
        }

        for (Iterator it = movingElements.iterator(); it.hasNext();) {
            Object next = it.next();

            if (!(next instanceof Vertex)) {
                continue;
            }
            Vertex from = (Vertex)next;
            // Depth is read from the first presentation before any change; it is kept when the
            // vertex moves to top level.
            int depth = ((StateVertexPresentation)from.getPresentations().get(0)).getDepth();

            CompositeState from_p = from.getContainer();
            // Vertices already inside the target are left alone. Example: a vertex in composite C
            // dropped onto C has from_p == to, so neither removal nor move runs.
            if (to != from_p) {

                if (from_p != null) {
                    if (!removeFromContainer((Vertex)next, from_p)) {
                        continue;
                    }
                }
            }
            // The same test is repeated after removal; the container is not reassigned in between.
            if (to != from_p) {
                if (to != null) {
                    if (!moveInto(from, (CompositeState)to, depth)) {
                        continue;
                    }
                } else {
                    if (!moveInto(from, null, depth)) {
                        continue;
                    }
                }
            }
        }
        // Afterwards the target composite's first presentation is left with auto-resize on.
        if (to != null) {
            CompositeStatePresentation tmpState = (CompositeStatePresentation)to.getPresentations()
                    .get(0);
            tmpState.setAutoResize(false);
            tmpState.setAutoResize(true);
        }
    }

    /**
     * Unlinks both directions first; an emptied container is replaced by a simple state through
     * delete and create commands.
     */
    private boolean removeFromContainer(Vertex subvertex, CompositeState container) {

        subvertex.setContainer(null);
        container.removeSubvertex(subvertex);

        if (container.getSubvertexes().size() < 1) {
            convertToSimpleState(container);
        }
        return true;
    }

    /**
     * Without a container the vertex gets its old depth back; inside one it takes the container's
     * depth minus one.
     */
    private boolean moveInto(Vertex subvertex, CompositeState container, int depth) {
        StateVertexPresentation smodel_p = (StateVertexPresentation)subvertex.getPresentations()
                .get(0);
        if (container == null) {
            subvertex.setContainer(null);
            smodel_p.setDepth(depth);
            return true;
        }
        subvertex.setContainer(container);
        container.addSubvertex(subvertex);
        int container_depth = ((CompositeStatePresentation)container.getPresentations().get(0))
                .getDepth();
        // Example: container depth 5 gives the child depth 4; findStateAt prefers smaller values,
        // so a point inside both picks the child.
        smodel_p.setDepth(container_depth - 1);

        return true;
    }

    private Vertex findStateAt(Pnt2d point) {
        // Starting at MAX_VALUE lets the first hit win; the strict comparison keeps the earlier
        // presentation in list order on ties.
        int height = Integer.MAX_VALUE;
        Vertex stateModel = null;
        // Only the active editor's diagram is searched, so an active editor is required.
        List elements = AppContext.currentProject.getActiveEditor().getDiagram2().getPresentations();
        for (Iterator it = elements.iterator(); it.hasNext();) {
            Object next = it.next();
            if (next instanceof SimpleStatePresentation) {
                SimpleStatePresentation sspm = (SimpleStatePresentation)next;
                if ((movingElements.contains(sspm.getModel())) || (sspm == null)
                        || (sspm.getRect().contains(point) == false)) {
                    continue;
                }
                if (height > sspm.getDepth()) {
                    stateModel = (Vertex)sspm.getModel();
                    height = sspm.getDepth();
                }
            } else if (next instanceof CompositeStatePresentation) {
                CompositeStatePresentation cspm = (CompositeStatePresentation)next;
                if ((movingElements.contains(cspm.getModel())) || (cspm == null)
                        || (cspm.getRect().contains(point) == false)) {
                    continue;
                }
                if (height > cspm.getDepth()) {
                    stateModel = (Vertex)cspm.getModel();
                    height = cspm.getDepth();
                }
            } else {
                continue;
            }
        }
        return stateModel;
    }

    /**
     * コンテーナのCompositeStateからSimpleStateに変換する
     * @param source  変換元のCompositeState
     */
    private SimpleState convertToSimpleState(CompositeState source) {
        // Name, location, bounds, depth and container are captured before deletion so the
        // replacement takes the same place.
        String sourceName = source.getNameString();
        CompositeStatePresentation presentation = (CompositeStatePresentation)source
                .getPresentations().get(0);
        Pnt2d location = presentation.getLocation();
        Rectangle2d rect = presentation.getRect();
        int depth = presentation.getDepth();
        CompositeState container = source.getContainer();
        // The old state is unlinked from its container before it is deleted.
        if (container != null) {
            container.removeSubvertex(source);
        }

        // DeleteFromModelCommand
        DeleteFromModelCommand delete = new DeleteFromModelCommand();
        Set set = new HashSet();
        set.add(source);
        delete.setElementsToDelete(set);

        // DeleteFromModelCommandを実行
        RunnableActionEvent event = new RunnableActionEvent(owner, sourceIndex,
                "DeleteFromModel", delete, mode);

        // Deletion is posted first and creation second, each as its own event through
        // notifyListeners.
        notifyListeners(event);

        CreateSimpleStateCommand create = new CreateSimpleStateCommand();
        // The new name appends "S" to the old one, and convertToCompositeState appends "C", so a
        // state converted back and forth gains suffixes: "Idle" becomes "IdleC", then "IdleCS".
        create.setName(sourceName + "S"); // NOI18N
        SimpleStatePresentation spresentation = new SimpleStatePresentation();
        spresentation.setWidth(rect.getWidth());
        spresentation.setHeight(rect.getHeight());
        spresentation.setLocation(location);
        // Depth is copied so the replacement keeps the old state's place in the nesting order.
        spresentation.setDepth(depth);
        create.setPresentation(spresentation);
        create.setDiagram(AppContext.currentProject.getActiveEditor().getDiagram2());
        create.setContinuous(false);

        // CreateSimpleStateCommand
        event = new RunnableActionEvent(owner, sourceIndex, "CreateSimpleState", create, mode);
        notifyListeners(event);

        // The new state is linked back in both directions, mirroring the removal above.
        if (container != null) {
            container.addSubvertex((Vertex)spresentation.getModel());
            ((Vertex)spresentation.getModel()).setContainer(container);
        }
        return (SimpleState)spresentation.getModel();
    }

    /**
     * コンテーナのSimpleStateからCompositeStateに変換する
     * @param source  変換元のSimpleState
     */
    private CompositeState convertToCompositeState(SimpleState source) {
        String sourceName = source.getNameString();
        SimpleStatePresentation presentation = (SimpleStatePresentation)source.getPresentations()
                .get(0);
        Pnt2d location = presentation.getLocation();
        Rectangle2d rect = presentation.getRect();
        int depth = presentation.getDepth();
        CompositeState container = source.getContainer();
        if (container != null) {
            container.removeSubvertex(source);
        }

        // DeleteFromModelCommand
        DeleteFromModelCommand delete = new DeleteFromModelCommand();
        Set set = new HashSet();
        set.add(source);
        delete.setElementsToDelete(set);

        // DeleteFromModelCommandを実行
        RunnableActionEvent event = new RunnableActionEvent(owner, sourceIndex,
                "DeleteFromModel", delete, mode);

        notifyListeners(event);

        CreateCompositeStateCommand create = new CreateCompositeStateCommand();
        // Suffix "C" marks the composite replacement, as in the name example above.
        create.setStateName(sourceName + "C"); // NOI18N
        CompositeStatePresentation cpresentation = new CompositeStatePresentation();
        cpresentation.setWidth(rect.getWidth());
        cpresentation.setHeight(rect.getHeight());
        cpresentation.setLocation(location);
        cpresentation.setLocation(location);
        cpresentation.setDepth(depth);

        create.setPresentation(cpresentation);
        create.setOwner(AppContext.currentProject.getActiveEditor().getDiagram2());
        create.setShiftDown(false);

        // CreateCompositeState
        event = new RunnableActionEvent(owner, sourceIndex, "CreateCompositeState", create, mode);
        notifyListeners(event);

        if (container != null) {
            container.addSubvertex((Vertex)cpresentation.getModel());
            ((Vertex)cpresentation.getModel()).setContainer(container);
        }
        return (CompositeState)cpresentation.getModel();
    }

    /**
     * Every listener in the shared list gets the same event in list order, cast to
     * FeatureListener.
     */
    protected void notifyListeners(RunnableActionEvent e) {
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            FeatureListener listener = (FeatureListener)it.next();
            listener.onFeatureChanged(e);
        }
    }
}
