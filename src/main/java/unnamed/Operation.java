package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UCallConcurrencyKind;

import java.util.List;

/**
 * Besides concurrency and the leaf and abstract flags, this keeps lists of Action and
 * Collaboration entries, changed through the matching add and remove methods.
 */
public interface Operation extends BehavioralFeature {

   public UCallConcurrencyKind getConcurrency();
   public void setConcurrency( UCallConcurrencyKind a_UCallConcurrencyKind);

   public boolean isLeaf();
   public void setLeaf(boolean a_isLeaf);

   public boolean isAbstract();
   public void setAbstract(boolean a_isAbstract);

   public void addOperationInv(Action aAction2);
   public void removeOperationInv(Action aAction2);
   public List getOperationInv();

   public void addRepresentedOperationInv(Collaboration aCollaboration);
   public void removeRepresentedOperationInv(Collaboration aCollaboration);
   public List getRepresentedOperationInv();

}
