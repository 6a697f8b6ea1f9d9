package unnamed;

import java.util.List;

/**
 * Holds a base classifier and the messages kept in the sender and receiver Inv lists.
 */
public interface Association extends Classifier {

   public Classifier getBase();
   public void setBase(Classifier a_Classifier);

   public List getSenderInvs();
   public void addSenderInv(Message aMessage);
   public void removeSenderInv(Message aMessage);
   public void removeAllSenderInvs();

   public List getReceiverInvs();
   public void addReceiverInv(Message aMessage);
   public void removeReceiverInv(Message aMessage);
   public void removeAllReceiverInvs();

}
