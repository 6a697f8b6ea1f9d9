/*
 * Adds a termination message to a sequence diagram for one lifeline, inside a document
 * transaction. The mode supplies the presentation, the diagram, the shift flag and the
 * ClassifierRolePresentation found under the click. perform() first refuses a diagram that is not
 * a sequence diagram or a missing role. It also refuses a lifeline whose model already receives an
 * existing termination message, and reports that as TerminationExists. Otherwise it creates an
 * action and a message in the collaboration's first interaction and names the message from the
 * project's termination counter. It then sets sender and receiver, registers the presentation,
 * links it to the message and the role, and commits.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Iterator;

import unnamed.ActionHelper;
import unnamed.Action;
import unnamed.Association;
import unnamed.AppContext;
import unnamed.CommunicationMessage;
import unnamed.ComponentRegistry;
import unnamed.DiagramBuilder;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Diagram;
import unnamed.Command;
import unnamed.Interaction;
import unnamed.MessageEditor;
import unnamed.PackageElement;
import unnamed.SequenceDiagram;

public class CreateTerminationCommand extends Command {

    private UPresentation presentation;
    /**
     * Lifeline to terminate; it is public and also settable through setClassifierRole. Null makes
     * perform() return without any change.
     */
    public ClassifierRolePresentation classifierRole = null;
    private Diagram element;
    private String name = null;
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
        // The owner namespace from this builder becomes the owner of the action created inside the
        // transaction.
        final DiagramBuilder builder = new DiagramBuilder(doc, element);
        final PackageElement owner = builder.getOwnerNamespace();
        if (!(element instanceof SequenceDiagram)) {
            return;
        }
        if (classifierRole == null) {
            return;
        }
        final DiagramBuilder linker
            = new DiagramBuilder(doc, element);
        SequenceDiagram diagram
            = (SequenceDiagram) element;
        Iterator i
            = diagram.getPresentations().iterator();
        // Scans all presentations of the diagram. A TerminationPresentation whose message receiver
        // equals this role's model means the lifeline is already terminated, so the user gets the
        // TerminationExists message and nothing is created.
        while (i.hasNext()) {
            UPresentation p = (UPresentation) i.next();
            if (p instanceof TerminationPresentation) {
                if (((CommunicationMessage) ((TerminationPresentation) p)
                     .getModel()).getReceiver().equals(
                    classifierRole.getModel())) {
                    ErrorHandler.showMessage(
                        ErrorHandler.ERROR_TITLE,
                        "TerminationExists");
                    return;
                }
            }
        }
            try {
                // Returns before startTransaction, so a missing presentation or document needs no
                // rollback.
                if (presentation == null || doc == null || element ==null) {
                    return;
                }
                try {
                    //トランザクション開始処理
                    doc.startTransaction();
                    ActionHelper actionHelper
                        = new ActionHelper(doc);
                    // The action is created under the diagram's owner namespace and named message;
                    // it becomes the action of the new message.
                    Action akti
                        = actionHelper.createAction(owner);
                    actionHelper.setName("message");
                    // The message always goes into the first interaction of the diagram's
                    // collaboration. An empty list throws; the error is reported and rolled back.
                    Interaction interaction
                        = (Interaction) diagram.getCollaboration()
                            .getInteractions().get(0);
                    MessageEditor linkStrategy
                        = new MessageEditor(doc);
                    // The message is created in that interaction with the action and named from
                    // the project counter by post-increment: with terminationNum at 2 it becomes
                    // Termination2 and the counter becomes 3.
                    CommunicationMessage msg
                        = linkStrategy.createMessage(interaction, akti);
                    //メッセージ名
                    linkStrategy
                    .setName("Termination" + (project.terminationNum ++));
                    attachRoles(msg);

                    doc.addEntity(presentation);
                    linker.addPresentation(presentation, msg);
                    // addServer at index 0 ties the termination presentation to the lifeline
                    // presentation it was placed on.
                    presentation
                        .addServer(classifierRole, 0);
                    // The message is checked before commit; a UMLSemanticsException shows its text
                    // and rolls everything back.
                    msg.ensureWellFormed();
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
                } catch (Exception e) {
                    ErrorHandler.report(e);
                    doc.rollbackTransaction();
                }
            } catch (Exception e) {
                ErrorHandler.report(e);
            }
    }

    /**
     * Gets a MessageEditor for this message from the component registry. It sets the role's model,
     * cast to Association, as both sender and receiver, so the message starts and ends on the same
     * lifeline. A model of another type throws ClassCastException, which perform() reports and
     * rolls back.
     */
    private void attachRoles(final CommunicationMessage msg) {
        Association roles
            = ((Association)classifierRole.getModel());
        MessageEditor strategy = (MessageEditor)ComponentRegistry.createHandler(msg);
        strategy.setSender(roles);
        strategy.setReceiver(roles);
    }

    public void setClassifierRole(ClassifierRolePresentation value) {
        classifierRole = value;
    }

}
