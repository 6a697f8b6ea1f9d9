/*
 * Creates a communication message and its diagram presentation inside one model transaction, using
 * a message presentation and the link it belongs to. Callers fill the command's state through the
 * setters and then call perform. perform does nothing unless a message presentation, a current
 * project store and a collaboration diagram are all present. Inside the transaction it makes a
 * call action and a message named from the project's running counter, ties the message to the
 * link's association role, picks sender and receiver by the direction flag, then adds and attaches
 * the presentation and renumbers the diagram's messages.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.LinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import unnamed.AppContext;
import unnamed.Action;
import unnamed.ActionHelper;
import unnamed.Association;
import unnamed.AssociationRole;
import unnamed.CollaborationDiagram;
import unnamed.CollaborationDiagramEditor;
import unnamed.CommunicationMessage;
import unnamed.DiagramBuilder;
import unnamed.Diagram;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Interaction;
import unnamed.Command;
import unnamed.MessageEditor;
import unnamed.Namespace;
import unnamed.PackageElement;
import unnamed.Operation;

public class CreateMessageCLCommand extends Command {

   protected MessageCLPresentation messagePresentation = null;

   /**
    * Its model must be an association role and both of its ends must be object presentations. A
    * null link or a failed cast throws a runtime exception, which is rolled back below.
    */
   protected LinkPresentation linkPresentation = null;

   protected Diagram diagramElement;

   /**
    * Read only after commit, when it is passed to the toolbar's lock-state update.
    */
   protected boolean repaint = false;

   /**
    * When true, the link's source object sends and its target receives. When false, the two are
    * swapped.
    */
   protected boolean direction = true;

   public void setMessagePresentation(MessageCLPresentation messagePresentation) {
      this.messagePresentation = messagePresentation;
   }

   public void setLinkPresentation(LinkPresentation linkPresentation) {
      this.linkPresentation = linkPresentation;
   }

   public void setDiagramElement(Diagram diagram) {
      this.diagramElement = diagram;
   }

   public void setDirection(boolean direction) {
      this.direction = direction;
   }

   public void setRepaint(boolean repaint) {
      this.repaint = repaint;
   }

   public void perform() {
      try {
         EntityStore doc = AppContext.application.getCurrentProject().doc;

         if (messagePresentation == null) {
            return;
         }
         if (doc == null) {
            return;
         }
         // This test also rejects a null diagram, because instanceof is false for null.
         if (!(diagramElement instanceof CollaborationDiagram)) {
            return;
         }
         CollaborationDiagram collaborationDiagram = (CollaborationDiagram) diagramElement;

         try {
            // transaction start.
            doc.startTransaction();
            DiagramBuilder objectCreator = new DiagramBuilder(doc, diagramElement);

            PackageElement operator = objectCreator.getOwnerNamespace();
            ActionHelper handler = new ActionHelper(doc);
            Action action2 = handler.createCallAction((Namespace) operator, (Operation) null);
            // The counter is post-incremented, so a counter of 3 names this message "message3" and
            // leaves 4 for the next one.
            String n = "message" + AppContext.application.getCurrentProject().messageNum++;
            handler.setName(n);

            // Only the first interaction of the diagram's collaboration gets the message. An empty
            // list throws IndexOutOfBoundsException, which is caught as a runtime failure and
            // rolled back.
            Interaction interaction = (Interaction) collaborationDiagram.getCollaboration().getInteractions().get(0);
            MessageEditor articulator = new MessageEditor(doc);
            CommunicationMessage s = articulator.createMessage(interaction, action2);
            EntityStore.notifyEntityModified(s);
            s.setName(action2.getName());
            // This call and the sender and receiver calls below go through the same editor that
            // created s, and none of them passes the message explicitly.
            articulator.setCommunicationConnection((AssociationRole) linkPresentation.getModel());
            ObjectPresentation sp = (ObjectPresentation) linkPresentation.getSourcePresentation();
            ObjectPresentation tp = (ObjectPresentation) linkPresentation.getTargetPresentation();
            if (direction) {
               articulator.setSender((Association) sp.getModel());
               articulator.setReceiver((Association) tp.getModel());
            } else {
               articulator.setSender((Association) tp.getModel());
               articulator.setReceiver((Association) sp.getModel());
            }

            // The presentation enters the store before its direction and link are set and before
            // addPresentation binds it to the new message.
            doc.addEntity(messagePresentation);

            messagePresentation.setDirection(direction);
            messagePresentation.setLinkPresentation(linkPresentation);

            objectCreator.addPresentation(messagePresentation, s);
            messagePresentation.addServer(linkPresentation,0);

            // Renumbering runs after the new message is bound, so the new message is part of the
            // sequence.
            new CollaborationDiagramEditor(doc, diagramElement).renumberMessages();
            // The new presentation takes the diagram-wide parameter-visibility setting.
            messagePresentation.setParameterVisibility(collaborationDiagram.isMessageParamVisible());

            // transaction commit.
            doc.commitTransaction();

            // toolbar transition.
            AppContext.mainToolbar.updateLockState(repaint);

         } catch (BadTransactionException ex2) {
            // These failures and runtime failures are reported and rolled back; any other
            // exception is only reported by the outer handler.
            ErrorHandler.handle(ex2);
            doc.rollbackTransaction();
         } catch (IllegalModelTypeException ex3) {
            ErrorHandler.handle(ex3);
            doc.rollbackTransaction();
         } catch (RuntimeException ex4) {
            ErrorHandler.handle(ex4);
            doc.rollbackTransaction();
         } finally {

         }
      } catch (Exception ex) {
         ErrorHandler.handle(ex);
      }
   }

}
