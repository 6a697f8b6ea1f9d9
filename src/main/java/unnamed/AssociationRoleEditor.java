/*
 * Creates association roles with one end role per linked classifier role and moves their messages
 * when an end changes. createAssociationRole stores the role, places it in the namespace and makes
 * end roles through AssociationEndRoleEditor. processMessages and dispatchMessage decide for each
 * message whether its sender or its receiver becomes the new end. activateMessage and
 * deactivateNested clear activators that would point outside the role's messages. delete removes
 * the role's messages through their handlers before the base delete removes the ends.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationRoleImp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AssociationRoleEditor extends AssociationEditor{
    private AssociationRole interaction;

    public AssociationRoleEditor(){
    }

    public AssociationRoleEditor(EntityStore model){
      super(model);
    }

    public AssociationRoleEditor(EntityStore model, AssociationRole uaria) {
      super(model);
      setElement((ModelElement)uaria);
    }

    /**
     * create UAssociationRole instance.
     *
     * @param namespace
     * @param link Association[] sendar and reciever
     */
    public AssociationRole createAssociationRole(Namespace namespace, Association[] link){
      //create UAssociationRole instance.
      UAssociationRoleImp associationRole =  new UAssociationRoleImp();
      //add UAssociationRole instance to entityStore.
      store.addEntity(associationRole);
      //set namespace to UAssociationRole instance.
      setNamespace(namespace, associationRole);
      //set UAssociationRole instance as the element.
      setElement((ModelElement)associationRole);
      //set Sedner and Reciever ro UMessage instance
      AssociationEndRoleEditor md = new AssociationEndRoleEditor(store);

      //set namespace to UMessage instance.
      //set UAssociationRole instance to UMessage instance.
      for(int i=0; i < link.length; i++) {
        // Each entry of link becomes one end role typed with that entry, in array order.
        md.createMessage(namespace, associationRole, link[i]);
      }
      return associationRole;
    }

    /**
     * Puts an existing association role (a pasted one) into the namespace.
     */
    public void attachToNamespace(Namespace namespace, ModelElement2 element){
      // Selects the element before placing it, so the namespace is set on the role this editor now
      // holds.
      setElement((ModelElement)element);
      setNamespace(namespace, element);
    }

    /**
     * Only an AssociationRole or null replaces the typed field; the element then goes on to the
     * parent editors.
     */
    public void setElement(ModelElement cm){
      if((cm instanceof AssociationRole) || (cm == null)) {
        interaction = (AssociationRole)cm;
      }
      super.setElement(cm);
    }

    public List getMessages() {
      return interaction.getMessages();
    }

    /**
     * change Sender/Reciever of Message, UMessage must contain this eara.
     *
     * @param area LinkEnd's area.
     * @param newArea LinkEnd's newArea
     */
    public void processMessages(List area, Association areai, Association  newArea){
      // Example: area holds m1 and m2, and the role's messages are m1, sent by areai, and m3, sent
      // by another end. newMessage becomes [m2]. m1 keeps its activator only if that activator is
      // among the role's messages, and gets newArea as sender. For m3, any message in [m2]
      // activated by m3 loses its activator; m3 gets newArea as receiver, and its action's
      // operation is set to null.
      CommunicationMessage message = null;
      Action action2 = null;
      List newMessage = new ArrayList();
      MessageEditor messageLink = null;
      List aria = interaction.getMessages();
      for(Iterator i = area.iterator(); i.hasNext(); ){
          Object element = i.next();
          if(!aria.contains(element)){
              newMessage.add(element);
          }
      }
      for(Iterator i = aria.iterator(); i.hasNext(); ){
          message = (CommunicationMessage)i.next();
          messageLink = new MessageEditor(store, message);
          if(
            ((message).getSender()) == areai
          ){
              activateMessage(aria, message);

              messageLink.setSender(newArea);
          }else{
              deactivateNested(newMessage, message);

              messageLink.setReceiver(newArea);

              action2 = (message).getAction();
              ActionHelper actionHelper = new ActionHelper(store, action2);
              actionHelper.setOperation(null);
          }
      }
    }

    public void dispatchMessage(List area, List sender, List aria,
                                         CommunicationMessage md, Association newAriai, boolean senderFlag, boolean expectedFlag){

      Action action2 = null;
      MessageEditor messageLink = null;
      messageLink = new MessageEditor(store, md);
      // When the flags match, md is treated as sent from the changed end; otherwise it is treated
      // as received there.
      if(senderFlag==expectedFlag){
          activateMessage(sender, md);
          messageLink.setSender(newAriai);
      }else{
          deactivateNested(aria, md);

          messageLink.setReceiver(newAriai);

          action2 = (md).getAction();
          ActionHelper actionHelper = new ActionHelper(store, action2);
          actionHelper.setOperation(null);
      }

    }

    /**
     * Every message in the list whose activator equals the given one loses its activator; passing
     * null to activateMessage means no list can keep it.
     */
    public void deactivateNested(List sender, CommunicationMessage activator){
      for(Iterator iterator = sender.iterator(); iterator.hasNext(); ){
          CommunicationMessage message = (CommunicationMessage)iterator.next();
          if(
            message.getActivator() != null
            && (message.getActivator()).equals(
                 activator
            )
          ){
            activateMessage(null, message);
          }
      }
    }

    /**
     * The activator stays only when it is itself in the given list; with a null list, any
     * activator is dropped.
     */
    public void activateMessage(List aria, CommunicationMessage target){
      CommunicationMessage message = target.getActivator();
      if(
        message != null
        && aria != null && aria.contains(message)
      ) {
        return;
      }
      MessageEditor ml = new MessageEditor(store, target);
      // detach runs only for a message that had an activator; setActivator(null) runs in both
      // cases.
      if(target.getActivator() != null) {
        ml.detach();
      }
      ml.setActivator(null);
    }

    public void delete(){
      ComponentRegistry.setModel(store);
      //fire model change evnete.
      EntityStore.notifyEntityModified(interaction);

      // Messages are deleted from an array copy; a message with no handler from the registry is
      // skipped.
      List messages = interaction.getMessages();
      Object message[] = messages.toArray();
      for(int i = 0; i < message.length; i++){
        ElementEditor cpa = ComponentRegistry.createHandler((CommunicationMessage)message[i]);
        if(cpa != null){
          cpa.delete();
        }
      }

      // The base delete then deletes the end roles as association ends.
      super.delete();
    }

    /**
     * After the base clear, the role's message list is emptied as well.
     */
    public void clear(){
      super.clear();
      interaction.removeAllMessages();
    }
}
