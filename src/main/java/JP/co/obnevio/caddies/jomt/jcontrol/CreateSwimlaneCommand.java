/*
 * Adds a new swimlane to an activity diagram inside one document transaction. The mode fills in
 * the presentation, the target diagram and the shift flag through the setters. perform() then
 * creates a partition in the diagram's activity graph, names it, positions the lane, registers the
 * presentation and commits. When the graph holds a single partition, every subvertex of the top
 * composite state goes into it and the lane sits at the origin; otherwise the lane is inserted
 * left or right of the lane under its drop point. Failures inside the transaction are reported and
 * rolled back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Iterator;

import unnamed.AppContext;
import unnamed.ActivityDiagram;
import unnamed.CompositeState;
import unnamed.Diagram;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.ModelElement2;
import unnamed.Partition;
import unnamed.PartitionAssigner;
import unnamed.DiagramBuilder;
import unnamed.SwimlaneUtils;

public class CreateSwimlaneCommand extends Command {

    private UPresentation presentation;
    private Diagram element;
    /**
     * Starts as null, so perform() generates a name from the project's swimlane counter. Once
     * generated the name is kept, so a second perform() on the same instance reuses it without
     * advancing the counter.
     */
    private String swimlaneName = null;
    /**
     * Passed to the main toolbar's lock state only after a successful commit; the mode sets it
     * from the Shift key of the releasing click.
     */
    private boolean shiftPressed = false;

    public void setPresentation(UPresentation newPresentation) {
        presentation = newPresentation;
    }

    public void setElement(Diagram value) {
        element = value;
    }

    public void setShiftPressed(boolean value) {
        shiftPressed = value;
    }

    public void perform() {
        Project project = AppContext.projectManager.getProject();
        EntityStore doc = project.doc;
        try {
            // A missing presentation, document or diagram, or a diagram that is not an activity
            // diagram, ends the command silently before any transaction is started, so there is
            // nothing to roll back.
            if (presentation == null || doc == null || element ==null) {
                return;
            }
            if (!(element instanceof ActivityDiagram)) {
                return;
            }
            try {
                //トランザクション開始処理
                doc.startTransaction();
                DiagramBuilder swimlaneAssigner = new DiagramBuilder(doc, element);
                PartitionAssigner assigner = new PartitionAssigner(doc);
                Partition partition = assigner.createPartition(((ActivityDiagram)element).getActivityGraph());
                if (swimlaneName == null) {
                    // Post-increment: with swimlaneNum at 3 the lane is named Swimlane3 and the
                    // counter becomes 4.
                    swimlaneName = "Swimlane" + (project.swimlaneNum ++);
                }
                assigner.setName(swimlaneName);

                //レーンの追加
                SwimlanePresentation newSwimlane
                    = (SwimlanePresentation) presentation;

                ActivityDiagram diagram
                    = (ActivityDiagram) element;
                // Checked after the partition is created. When the graph holds a single partition,
                // all subvertexes of the top state are added to it and the new lane is pinned to
                // the origin.
                if (diagram.getActivityGraph().getPartitions().size() == 1) {
                    Iterator iterator = ((CompositeState) diagram.getActivityGraph().getTop())
                        .getSubvertexes().iterator();
                    while (iterator.hasNext()) {
                        assigner.addContent(
                            (ModelElement2) iterator.next());
                    }
                    newSwimlane.setLocation(new Pnt2d(0,0));
                } else {
                    //ドロップされた位置を調べ、挿入先を決めてゆく
                    Pnt2d drop = newSwimlane.getLocation();
                    SwimlanePresentation lane
                        = SwimlaneUtils.findSwimlaneAt(diagram, drop);
                    // Cloned because location.x is overwritten in the right-hand case; without the
                    // copy the existing lane's own position object would be moved.
                    Pnt2d location = (Pnt2d) lane.getLocation().clone();

                    // A drop left of the found lane's right edge inserts the new lane before it,
                    // at the old lane's position; otherwise the new lane goes after it, starting
                    // at that right edge. Example: for a lane at x 0 with max x 200, a drop at x
                    // 150 puts the new lane at x 0 on its left.
                    if (drop.x < (lane.getMaxX())) {
                        lane.insertLeftLane(newSwimlane);
                        newSwimlane.setLocation(location);
                    } else {
                        lane.insertRightLane(newSwimlane);
                        location.x = lane.getMaxX();
                        newSwimlane.setLocation(location);
                    }

                }

                // The presentation is registered with the store before it is linked to the
                // partition. The partition is checked before commit, so a semantic error rolls
                // back the whole lane.
                doc.addEntity(presentation);
                swimlaneAssigner.addPresentation(presentation, partition);
                partition.ensureWellFormed();
                doc.commitTransaction();
                AppContext.mainToolbar.updateLockState(shiftPressed);
            } catch (UMLSemanticsException e) {
                ErrorHandler.showMessage(ErrorHandler.ERROR_TITLE, e.getMessage());

                doc.rollbackTransaction();
            } catch (BadTransactionException e) {
                ErrorHandler.report(e);
                doc.rollbackTransaction();
            } catch (IllegalModelTypeException e) {
                ErrorHandler.report(e);
                doc.rollbackTransaction();
            } catch (RuntimeException e) {
                ErrorHandler.report(e);
                doc.rollbackTransaction();
            }
        } catch (Exception e) {
            ErrorHandler.report(e);
        }
    }
}
