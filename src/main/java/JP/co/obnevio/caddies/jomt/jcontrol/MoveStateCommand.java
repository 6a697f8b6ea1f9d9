/*
 * Moves the selected state-diagram elements by one offset inside a single document transaction,
 * then updates the model to match the new positions. A vertex may change its enclosing composite
 * state, and on an activity diagram it may change its partition. perform first narrows the
 * selection so nested items are not handled twice, then gathers the vertices' presentations
 * together with related relation presentations. On an activity diagram it may clamp the offset to
 * a swimlane's left edge before anything moves. The setters are called before perform; partition
 * and doc are filled in by perform and read by the helper methods.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.BoundsHelper;
import unnamed.CompositeState;
import unnamed.DiagramKind;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.ModelElement2;
import unnamed.Partition;
import unnamed.PartitionAssigner;
import unnamed.ActivityDiagram;
import unnamed.StateBuilder;
import unnamed.StateFinder;
import unnamed.StubState;
import unnamed.SwimlaneUtils;
import unnamed.Vertex;

public class MoveStateCommand extends Command {
    private List                  presentations; // 移動対象の汎用表現
    /**
     * No setter fills this; perform finds it from the swimlane under location, or moveToPartition
     * chooses it.
     */
    private Partition             partition;
    private Pnt2d                 location;      // 移動先座標
    private Vec2d                 moveDelta;     // 移動量
    private CompositeState        targetContainer; // 移動先の複合状態
    /**
     * Project document whose transaction wraps the move; it is set at the start of perform.
     */
    private EntityStore           doc;
    
    /**
     * 移動対象を設定する。
     * @param presentations 移動対象
     */
    public void setPresentations(List presentations) {
        this.presentations = presentations;
    }

    /**
     * @param location 移動先座標
     */
    public void setLocation(Pnt2d location) {
        this.location = location;
    }

    public void setMoveDelta(Vec2d vec) {
        this.moveDelta = vec;
    }
    /**
     * @param container 移動先の複合状態
     */
    public void setTargetContainer(CompositeState container) {
        this.targetContainer = container;
    }

    public void perform() {
        if (presentations == null
            || presentations.isEmpty()
            || (targetContainer == null && location == null))
            return;

        // The first presentation's diagram stands for the whole selection, so all selected items
        // are taken to share one diagram.
        DiagramKind diagram =
            (DiagramKind) ((UPresentation) presentations.get(0)).getDiagram();
        doc = AppContext.application.getProject().doc;
        // A vertex whose enclosing composite is also selected is dropped here, so it is not
        // handled apart from its selected ancestor.
        List list = excludeNestedVertices(presentations);
        List vertices = StateFinder.flattenVertexModels(list);
        List all = new ArrayList();
        for (ModelElement2 v1 : (List<ModelElement2>) vertices)
            all.addAll(v1.getPresentations());
        // The vertex presentations are widened by BoundsHelper and filtered again for nesting.
        // Rectangle presentations from the narrowed selection that are not yet included are then
        // added, so that they move too.
        all = BoundsHelper.collectRelationsOf(all);
        all = BoundsHelper.removeDanglingRelations(all);
        all = excludeNestedVertices(all);
        for (int i = 0; i < list.size(); i++) {
            UPresentation pre = (UPresentation) list.get(i);

            if (pre instanceof RectPresentation
                && (!all.contains(pre))) {
                all.add(pre);
            }
        }
        
        // A lane is looked up only when no partition is known yet. The offset is clamped to that
        // lane unless every selected item is an object flow state.
        if (partition == null) {
            if (diagram instanceof ActivityDiagram) {
                SwimlanePresentation lane =
                    SwimlaneUtils.findSwimlaneAt((ActivityDiagram) diagram,
                                                 location);
                if (lane != null) {
                    if(!isAllObjectFlowStates()) {
                        clampMoveToSwimlane(lane);
                    }
                    partition = lane.getPartition();
                }
            }
        }

        try {
            doc.startTransaction();
            for (JomtPresentation temp : (List<JomtPresentation>) all) {
                movePresentation(temp, moveDelta);
            }
            
            for (Object presentation : list) {
                if ( !(presentation instanceof StateVertexPresentation) )
                    continue;
                StateVertexPresentation vPre =
                    (StateVertexPresentation) presentation;
                Vertex vertex = (Vertex) vPre.getModel();

                // For a stub state, the target container is replaced by the stub's own container.
                // This replacement also holds for every vertex processed after it and for the
                // resize below.
                if (vertex instanceof StubState) {
                    targetContainer = vertex.getContainer();
                } else {
                    CompositeState oldComposite = vertex.getContainer();
                    // When the vertex changes composite, addToContainer takes it out of the old
                    // one and removeFromContainer puts it into the target.
                    if (targetContainer != null && targetContainer != oldComposite) {
                        addToContainer(vertex, oldComposite);
                        removeFromContainer(vertex, targetContainer);
                    }
                }
                // moveToPartition acts only when this lookup differs from the command's partition.
                if (diagram instanceof ActivityDiagram) {
                    Partition tempPartition =
                        SwimlaneUtils.findPartition((ActivityDiagram)diagram, vertex);
                    moveToPartition(vertex, tempPartition);
                }
            }
            
            // Only a target composite that itself has a container gets its first presentation
            // notified and resized.
            CompositeState ancestor =
                targetContainer != null ? targetContainer.getContainer() : null;

            if (ancestor != null) {
                CompositeStatePresentation compPresent =
                    (CompositeStatePresentation) targetContainer.getPresentations()
                    .get(0);
                EntityStore.notifyEntityModified(compPresent);
                compPresent.resize();
            }
            if (partition != null) {
                SwimlanePresentation lane =
                    (SwimlanePresentation) partition.getPresentations()
                    .get(0);
                lane.resize();
            }
            doc.commitTransaction();
        } catch (BadTransactionException e) {
            // Everything changed since startTransaction is rolled back after the error is
            // reported.
            ErrorHandler.report(e);
            doc.rollbackTransaction();
        }
    }

    private boolean isAllObjectFlowStates() {
        Object[] array = presentations.toArray();
        for(int i = 0;i < array.length;i++ ) {
            if(!((JomtPresentation) array[i] instanceof ObjectFlowStatePresentation)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Shifts moveDelta right just enough that the leftmost selected non-relation item stays at or
     * right of the lane's left edge. For example, with leftmost x 50, offset -80 and lane x 0, 50
     * - 80 = -30 is below 0, so dx = 30 and the offset becomes -50. moveDelta is changed in place.
     */
    private void clampMoveToSwimlane(SwimlanePresentation lane) {
        
        Object[] array = presentations.toArray();
        double minX = Double.MAX_VALUE;
        for(int i = 0;i < array.length;i++ ) {            
            JomtPresentation p = (JomtPresentation)array[i];
            if (p instanceof BinaryRelationPresentation) {
            }                
            else {
                Pnt2d posi = p.getLocation();                
                if (posi.x < minX) {
                    minX = posi.x;
                }
            }
        }
        Pnt2d laneLoc = lane.getLocation();        
        if ( (minX + moveDelta.x) < laneLoc.x) {                
            double dx = laneLoc.x - (minX + moveDelta.x);
            moveDelta.set(moveDelta.x + dx, moveDelta.y);
        }
        
    }
    
    /**
     * When no partition is known yet, the diagram's rightmost lane is chosen for a rightward
     * offset and its leftmost lane otherwise. That choice is stored in partition, so later
     * vertices reuse it.
     */
    public void moveToPartition(Vertex vertex, Partition tempPartition) {
        if (tempPartition != partition) {
            if (tempPartition != null) {
                PartitionAssigner pa = new PartitionAssigner(doc, tempPartition);
                pa.removeContent(vertex);
            }
            if (partition == null) {                
                List laneList = SwimlaneUtils.getSwimlanes((ActivityDiagram)((UPresentation)presentations.get(0)).getDiagram());
                if (moveDelta.x > 0) {
                    partition = ((SwimlanePresentation)laneList.get(laneList.size() - 1)).getPartition();
                }
                else {
                    partition = ((SwimlanePresentation)laneList.get(0)).getPartition();
                }                
            }
            
            PartitionAssigner pa = new PartitionAssigner(doc, partition);
            pa.addContent(vertex);
        }
    }    
    
    /**
     * Returns a copy of the list without each vertex whose enclosing composite, below the
     * outermost one, has its first presentation in the list. For example, a state inside composite
     * C inside the top state is removed when C is listed. The walk stops before the container that
     * has no container, and every vertex model must have a container.
     */
    private List excludeNestedVertices(List presentations) {
        List list = new ArrayList(presentations);
        for (Object presentation : presentations) {
            if ( !(presentation instanceof StateVertexPresentation) )
                continue;
            StateVertexPresentation vertex =
                (StateVertexPresentation) presentation;
            Vertex container =
                ((Vertex) vertex.getModel()).getContainer();
            while (container.getContainer() != null) {
                if (presentations
                    .contains((StateVertexPresentation) container.getPresentations().get(0))) {
                    list.remove(vertex);
                    break;
                }
                container = container.getContainer();
            }
        }
        return list;
    }

    private void movePresentation(JomtPresentation pre, Vec2d moveDelta) {
        pre.move(moveDelta);
    }

    /**
     * Takes the vertex out of oldComposite through a StateBuilder bound to the document, and
     * always returns true.
     */
    protected boolean addToContainer(Vertex vertex, CompositeState oldComposite) {
        StateBuilder cb = new StateBuilder(doc, oldComposite);
        cb.removeVertex(vertex);
        return true;
    }

    /**
     * Puts the vertex into newComposite. If that composite has a container, the vertex's first
     * presentation gets a depth one below the composite presentation's depth. Always returns true.
     */
    protected boolean removeFromContainer(Vertex vertex,
        CompositeState newComposite) {
        StateBuilder cb1 = new StateBuilder(doc, newComposite);
        cb1.addVertex(vertex);
        if (newComposite.getContainer() == null)
            return true;
        
        CompositeStatePresentation p =(CompositeStatePresentation)
                newComposite.getPresentations().get(0);
        StateVertexPresentation v =(StateVertexPresentation)vertex.getPresentations().get(0);
        v.setDepth(p.getDepth() - 1);
        
        return true;
    }

}
