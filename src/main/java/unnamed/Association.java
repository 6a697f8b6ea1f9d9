/*
 * Declares an Association that is also a Classifier, with one base Classifier and two lists of
 * CommunicationMessage entries, senders and receivers, each changed through add, remove and
 * remove-all methods.
 */
package unnamed;

import java.util.List;

public interface Association extends Classifier {

   public Classifier getBase();
   public void setBase(Classifier a_Classifier);

   public List getSenderInvs();
   public void addSenderInv(CommunicationMessage aMessage);
   public void removeSenderInv(CommunicationMessage aMessage);
   public void removeAllSenderInvs();

   public List getReceiverInvs();
   public void addReceiverInv(CommunicationMessage aMessage);
   public void removeReceiverInv(CommunicationMessage aMessage);
   public void removeAllReceiverInvs();

}
