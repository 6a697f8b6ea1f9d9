/*
 * Creates an action state model element together with its presentation on an activity or state
 * machine diagram, inside one document transaction. Callers set the presentation and diagram, plus
 * an optional parent state, keep flag and stereotype, before calling perform. perform first finds
 * any missing parent state and swimlane partition from the presentation's location. It then
 * creates, names, links and tidies the element within the transaction, and rolls back if a model
 * or transaction error occurs.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.ActionStateHelper;
import unnamed.ActivityDiagram;
import unnamed.AppContext;
import unnamed.CompositeState;
import unnamed.Diagram;
import unnamed.DiagramKind;
import unnamed.ErrorHandler;
import unnamed.EntityStore;
import unnamed.Command;
import unnamed.ModelElement2;
import unnamed.Partition;
import unnamed.PartitionAssigner;
import unnamed.SelectableElement;
import unnamed.StateFinder;
import unnamed.StateLinker;
import unnamed.SwimlaneUtils;

public class CreateActionStateCommand extends Command{

    private ActionStatePresentation presentation;
    private Diagram diagram;
    /**
     * When null, perform generates a numbered default name from the project counter.
     */
    private String name = null;

    /**
     * Passed to the main toolbar after a successful commit.
     */
    private boolean keepMode = false;
    /**
     * Null means perform looks up the state at the presentation's location.
     */
    private CompositeState parentState = null;
    /**
     * Filled only on activity diagrams, from the swimlane under the presentation's location.
     */
    private Partition partition = null;
    private String stereotype = null;

    public void setPresentation(ActionStatePresentation presentation) {
        this.presentation = presentation;
    }

    public void setDiagram(Diagram diagram) {
        this.diagram = diagram;
    }
    /**
     * A non-CompositeState argument throws ClassCastException here, in the setter, not later in
     * perform.
     */
    public void setParentState(ModelElement2 parentState) {  //included in the CompositeState
        this.parentState = (CompositeState)parentState;
    }
    public void setKeepMode(boolean keepMode) {
        this.keepMode = keepMode;
    }
    public void setStereotype(String str) {
        this.stereotype = str;
    }

    public void perform() {
        Project project  = AppContext.projectManager.getCurrentProject();
        EntityStore doc  = project.doc;

        try {
            // Without a presentation, a document and a diagram, nothing is created.
            if (this.presentation == null ||
                doc == null || this.diagram == null) {
                return;
            }
            if (!(this.diagram instanceof DiagramKind)) {
                return;
            }
            // The lookup happens before the transaction, and its result is stored in the field, so
            // a later perform reuses it.
            if (this.parentState == null) {
                // find the state that contains the location
                this.parentState = StateFinder.
                    findStateAt((DiagramKind)this.diagram, this.presentation.getLocation());
            }
            if (this.partition == null && this.diagram instanceof ActivityDiagram) {
                // find the swimlane that contains the location
                SwimlanePresentation lane = SwimlaneUtils.findSwimlaneAt(
                    (ActivityDiagram)this.diagram, this.presentation.getLocation());
                if (lane != null) {
                    this.partition = lane.getPartition();
                }
            }
            try {

                // All steps up to commitTransaction form one transaction. Each caught exception
                // type rolls the whole transaction back.
                doc.startTransaction();

                StateLinker stm = new StateLinker(doc, this.diagram);
                ActionStateHelper ash = new ActionStateHelper(doc);

                // Created under parentState, which can still be null when no state was found at
                // the location.
                SelectableElement actionState = ash.createActionState(parentState);

                if (this.partition != null &&
                    this.diagram instanceof ActivityDiagram) {

                    // add the new state to the swimlane's partition
                    PartitionAssigner pa = new PartitionAssigner(doc, this.partition);
                    pa.addContent(actionState);
                }
                String objName;
                if (name != null) {
                    objName = this.name;
                } else {
                    // Post-increment: a counter of 3 gives "ActionState3" and leaves 4. A rollback
                    // does not undo the increment.
                    objName = "ActionState" + project.actionStateNum++;
                }
                ash.setName(objName);
                // The name is set on the helper and on the element's entry, so both carry it.
                actionState.getEntry().setNameString(objName);
                if (this.stereotype != null) {
                    ash.setStereotype(this.stereotype);
                }

                // The presentation is added to the document before it is linked to the new model
                // element.
                doc.addEntity(this.presentation);
                stm.addPresentation(this.presentation, actionState);

                this.presentation.setBodyColorWithDefault();

                actionState.ensureWellFormed();

                // resize the containing state
                presentation.resizeContainer();

                doc.commitTransaction();
                // Reached only after a successful commit.
                AppContext.mainToolbar.updateLockState(this.keepMode);

            } catch(UMLSemanticsException e) {
                // Semantic errors are shown to the user as a message. The other exception types
                // are reported as errors.
                ErrorHandler.
                    reportMessage(ErrorHandler.messageOwner, e.getMessage());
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
            // Catches failures from the setup steps that run before the transaction starts.
            ErrorHandler.report(e);
        }
    }
}
