/*
 * Creates an object flow state in the current project's model and attaches an already built
 * presentation to it inside one transaction. The mode sets the presentation, diagram and shift
 * flag first. perform then finds the composite state under the presentation's location and, on
 * activity diagrams, the partition of the swimlane there. It creates the flow state, gives it a
 * new ObjectType named from the project's counter, and registers the presentation. A failure
 * inside the transaction rolls it back and is logged or reported.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.ActivityDiagram;
import unnamed.ActivityDiagramController;
import unnamed.AppContext;
import unnamed.ClassifierInStateElement;
import unnamed.CompositeState;
import unnamed.Diagram;
import unnamed.DiagramKind;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.ObjectFlowStateController;
import unnamed.ObjectType;
import unnamed.OperationSignature;
import unnamed.Partition;
import unnamed.PartitionAssigner;
import unnamed.StateFinder;
import unnamed.SwimlaneUtils;

public class CreateObjectFlowStateCommand extends Command {

    private ObjectFlowStatePresentation presentation;
    private Diagram diagram = null;
    private boolean shiftDown = false;
    /**
     * Looked up lazily from the presentation's location and kept once found, since the class has
     * no setter for it; a later perform reuses it.
     */
    private CompositeState target = null;
    private Partition partition = null;

    public void setPresentation(ObjectFlowStatePresentation presentation) {
        this.presentation = presentation;
    }

    public void setDiagram(Diagram div) {
        this.diagram = div;
    }

    public void setShiftDown(boolean shiftDown) {
        this.shiftDown = shiftDown;
    }

    public void perform() {
        Project project = AppContext.application.getCurrentProject();
        EntityStore doc = project.doc;
        try {
            // A missing presentation, document or diagram ends the command silently, before any
            // transaction is opened.
            if (presentation == null)
                return;
            if (doc == null)
                return;
            if (diagram == null)
                return;
            if (target == null)
                target =
                    StateFinder.findStateAt(
                        (DiagramKind) diagram,
                        presentation.getLocation());
            if (partition == null && diagram instanceof ActivityDiagram) {
                SwimlanePresentation swim =
                    SwimlaneUtils.findSwimlaneAt(
                        (ActivityDiagram) diagram,
                        presentation.getLocation());
                if (swim != null) {
                    partition = swim.getPartition();
                }
            }
            try {
                doc.startTransaction();
                ActivityDiagramController ctl =
                    new ActivityDiagramController(doc, diagram);
                ObjectFlowStateController ctl2 =
                    new ObjectFlowStateController(doc);
                OperationSignature os = ctl2.createFlowState(target);
                // Post-increment: with objectFlowStateNum at 4 the name is Object4 and the counter
                // becomes 5; the counter stays advanced even if the transaction is later rolled
                // back.
                String name = "Object" + project.objectFlowStateNum++;

                if (partition != null) {
                    PartitionAssigner assigner =
                        new PartitionAssigner(doc, partition);
                    assigner.addContent(os);
                }
                ClassifierInStateElement ciss =
                    new ClassifierInStateElement(doc);
                ObjectType ct =
                    ciss.createNamedElement(null, name);
                // The type and the flow state are linked in both directions before the name is
                // set.
                ct.addTypeInv(os);
                os.setType(ct);
                ctl2.setName(name);
                doc.addEntity(presentation);
                ctl.addPresentation(presentation, os);
                presentation.setBodyColorWithDefault();
                os.ensureWellFormed();
                doc.commitTransaction();
                // Runs only after a successful commit, passing the shift state on to the toolbar's
                // lock state.
                AppContext.mainToolbar.updateLockState(shiftDown);
            } catch (UMLSemanticsException usex) {
                // Semantic errors are only logged with their message at the handler's severity,
                // while the other cases below are reported in full.
                ErrorHandler.log(ErrorHandler.severity, usex.getMessage());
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
            } finally {
            }
        } catch (Exception t) {
            // An exception outside the transaction, or one thrown by a rollback, is reported
            // without a rollback.
            ErrorHandler.report(t);
        }
    }

}
