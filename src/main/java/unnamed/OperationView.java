/*
 * Edits one Operation in an EntityStore: it creates the operation, changes its flags and
 * parameters, moves it between classifiers, and deletes it together with what refers to it. Each
 * mutator first reports the affected entities through EntityStore.notifyEntityModified and only
 * then writes the new value. Flag changes also mark the owning classifier and the messages of
 * invoking actions as changed. applyProperties and getProperties map the flags to and from a
 * Hashtable under short keys. An operation must be set through setElement or createOperation
 * before the accessors and mutators are used.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UOperationImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UCallConcurrencyKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class OperationView extends ModelElementEditor {
   /**
    * Set only when setElement receives an Operation; other elements leave it unchanged.
    */
   private Operation operation;

   public OperationView() {
   }

   public OperationView(EntityStore rs) {
      super(rs);
   }

   public OperationView(EntityStore rs, Operation op) {
      super(rs);
      setElement(op);
   }
   
   public void setElement(ModelElement me) {
      // The superclass receives every element, while this field changes only for Operation
      // instances, so the two can refer to different elements.
      if (me instanceof Operation)
         operation = (Operation) me;
      super.setElement(me);
   }
   
   protected void notifyOwners() {
      // Along with the owning classifier, the message of each invoking action is marked changed;
      // every entry of the invocation list is cast to Action.
      markChanged(operation.getOwner());
      
      List ll = operation.getOperationInv();
      for (Object o : ll) {
         Action action = (Action) o;
         markChanged(action.getMessage());
      }      
   }
   
   public Operation createOperation(Classifier ne) {
      // The new operation is added to the store, attached to the classifier through setNamespace,
      // and only then made current, so setNamespace works on the entity argument rather than on
      // the field.
      UOperationImp me = new UOperationImp();
      store.addEntity(me);
      setNamespace(ne, me);
      setElement(me);
      return operation;
   }

   public Operation createNamedOperation(Classifier owner, String name) {
      createOperation(owner);
      setName(name);
      return operation;
   }

   public void setName(String name) {
      // Each non-null invoking action is reported as modified before it takes the same name, and
      // the superclass renames the operation itself last.
      List ops = operation.getOperationInv();
      for (Object o : ops) {
         Action x = (Action) o;
         if (x != null) {
            EntityStore.notifyEntityModified(x);
            x.setNameString(name);
         }
      }
      super.setName(name);
   }

   public void setVisibility(UVisibilityKind v) {
      // The operation is reported and its dependants are marked before the change is written; the
      // other flag setters below use the same order.
      EntityStore.notifyEntityModified(operation);
      notifyOwners();

      operation.setVisibility(v);
   }

   public UVisibilityKind getVisibility() {
      return operation.getVisibility();
   }

   public void setConcurrency(UCallConcurrencyKind b) {
      EntityStore.notifyEntityModified(operation);
      notifyOwners();

      operation.setConcurrency(b);
   }

   public UCallConcurrencyKind getConcurrency() {
      return operation.getConcurrency();
   }

   public void setLeaf(boolean b) {
      EntityStore.notifyEntityModified(operation);
      notifyOwners();

      operation.setLeaf(b);
   }

   public boolean isLeaf() {
      return operation.isLeaf();
   }

   public void setAbstract(boolean b) {
      EntityStore.notifyEntityModified(operation);
      notifyOwners();

      operation.setAbstract(b);
   }

   public boolean isAbstract() {
      return operation.isAbstract();
   }

   public void setOwnerScope(UScopeKind b) {
      EntityStore.notifyEntityModified(operation);
      notifyOwners();

      operation.setOwnerScope(b);
   }

   public UScopeKind getOwnerScope() {
      return operation.getOwnerScope();
   }

   public List getReturnParameters() {
      List parameters = operation.getParameters();

      List returnParameters = new ArrayList();
      // Kinds are matched with equals on the kind, so a parameter whose kind is null throws
      // NullPointerException here, whereas the remove methods below skip such parameters.
      for (int i = 0; i < parameters.size(); i++) {
         Parameter2 parameter = (Parameter2) parameters.get(i);
         if (parameter.getKind().equals(UParameterDirectionKind.RETURN))
            returnParameters.add(parameter);
      }
      return returnParameters;
   }

   public void removeParameter(Parameter2 parameter) {
      EntityStore.notifyEntityModified(parameter);
      EntityStore.notifyEntityModified(operation.getOwner());
      // The registry is pointed at this view's store before a handler is requested, and that
      // handler performs the delete; if no handler is returned, only the notifications take
      // effect.
      ComponentRegistry.setModel(store);
      ElementEditor a = ComponentRegistry.createHandler(parameter);
      if (a != null)
         a.delete();
   }

   public void removeAllParameters() {
      EntityStore.notifyEntityModified(operation);
      EntityStore.notifyEntityModified(operation.getOwner());

      // Iterates over a toArray copy, so the loop is unaffected if deleting a parameter changes
      // the live parameter list.
      Object[] objs = operation.getParameters().toArray();

      for (int i = 0; i < objs.length; i++)
         removeParameter((Parameter2) objs[i]);
   }

   public void removeInParameters() {
      EntityStore.notifyEntityModified(operation);
      EntityStore.notifyEntityModified(operation.getOwner());

      Object[] objs = operation.getParameters().toArray();

      for (int i = 0; i < objs.length; i++) {
         Parameter2 p = (Parameter2) objs[i];
         // Parameters whose kind is null or anything other than IN are kept.
         if (p.getKind() == null || !p.getKind().equals(UParameterDirectionKind.IN))
            continue;
         removeParameter(p);
      }
   }

   public void removeReturnParameters() {
      EntityStore.notifyEntityModified(operation);
      EntityStore.notifyEntityModified(operation.getOwner());

      Object[] objs = operation.getParameters().toArray();

      for (int i = 0; i < objs.length; i++) {
         Parameter2 p = (Parameter2) objs[i];
         // Same filter as above, except that only RETURN parameters are removed.
         if (p.getKind() == null || !p.getKind().equals(UParameterDirectionKind.RETURN))
            continue;
         removeParameter(p);
      }
   }

   public void setNamespace(Namespace newNamespace, ModelElement2 entity) {
      // Captured before the superclass call, which is what replaces it.
      Namespace oldNamespace = entity.getNamespace();
      super.setNamespace(newNamespace, entity);

      // Leaving a classifier removes the feature from it and unlinks every action that invoked the
      // operation; entity must be a BehavioralFeature for the casts to succeed.
      if (oldNamespace != null && oldNamespace instanceof Classifier) {
         EntityStore.notifyEntityModified(oldNamespace);
         ((Classifier) oldNamespace).removeBehavioralFeature((BehavioralFeature) entity);
         clearOperationInvocations();
      }

      // Joining a classifier adds the feature and records the classifier as its owner; a namespace
      // that is not a classifier gets neither.
      if (newNamespace instanceof Classifier) {
         EntityStore.notifyEntityModified(newNamespace);
         ((Classifier) newNamespace).addBehavioralFeature((BehavioralFeature) entity);
         ((BehavioralFeature) entity).setOwner((Classifier) newNamespace);
      }
   }

   public void delete() {
      EntityStore.notifyEntityModified(operation);
      EntityStore.notifyEntityModified(operation.getOwner());

      // The order is: parameters first, then detaching from the owner, unlinking invocations,
      // deleting the representing collaborations, and finally the superclass delete of the element
      // itself.
      removeAllParameters();

      Classifier owner = operation.getOwner();
      if (owner != null) {
         EntityStore.notifyEntityModified(owner);
         owner.removeBehavioralFeature(operation);
      }

      clearOperationInvocations();

      List refs = operation.getRepresentedOperationInv();
      if (refs.isEmpty() == false) {
         // Walks a copy of the list rather than the list itself.
         Object[] objs = refs.toArray();
         CollaborationEditor ph = new CollaborationEditor(store);
         for (int i = 0; i < objs.length; i++) {
            // Each representing collaboration is deleted on its own, with its interactions.
            ph.setElement((ModelElement) (Collaboration) objs[i]);
            ph.delete();
         }
      }
      super.delete();
   }

   public void clearOperationInvocations() {
      List invs = operation.getOperationInv();
      // When there are no invocations, nothing is reported as modified.
      if (invs.isEmpty())
         return;

      EntityStore.notifyEntityModified(operation);
      ActionHelper actionHelper = new ActionHelper(store);

      Object[] objs = invs.toArray();
      for (int i = 0; i < objs.length; i++) {
         // Each action is unlinked through an ActionHelper by setting its operation to null.
         actionHelper.setElement((ModelElement) (Action) objs[i]);
         actionHelper.setOperation((Operation) null);
      }
   }

   public void applyProperties(Hashtable h) {
      // Every key is optional, and a missing key leaves that flag unchanged. Each present key goes
      // through its setter, with that setter's own notifications. The keys match those written by
      // getProperties.
      UVisibilityKind v = (UVisibilityKind) h.get("v1");
      if (v != null)
         setVisibility(v);

      Boolean b = (Boolean) h.get("a0");
      if (b != null)
         setAbstract(b.booleanValue());

      UCallConcurrencyKind cc = (UCallConcurrencyKind) h.get("c2");
      if (cc != null)
         setConcurrency(cc);

      UScopeKind sk = (UScopeKind) h.get("o2");
      if (sk != null)
         setOwnerScope(sk);

      b = (Boolean) h.get("l0");
      if (b != null)
         setLeaf(b.booleanValue());

      super.applyProperties(h);
   }

   public Hashtable getProperties() {
      Hashtable h = super.getProperties();

      UVisibilityKind v = getVisibility();
      if (v != null)
         h.put("v1", v);

      // Abstract and leaf are always written as Boolean objects, while visibility, concurrency and
      // scope are written only when non-null, so applying this table back restores each stored
      // flag.
      h.put("a0", isAbstract() ? Boolean.TRUE : Boolean.FALSE);

      UCallConcurrencyKind cc = getConcurrency();
      if (cc != null)
         h.put("c2", cc);

      UScopeKind sk = getOwnerScope();
      if (sk != null)
         h.put("o2", sk);

      h.put("l0", isLeaf() ? Boolean.TRUE : Boolean.FALSE);

      return h;
   }

   public void removeRepresentedOperation(Collaboration collaboration) {
      EntityStore.notifyEntityModified(operation);
      operation.removeRepresentedOperationInv(collaboration);
   }

   public void moveParameterUp(Parameter2 p) {
      List list = operation.getParameters();
      for (int i = 0; i < list.size(); i++)
         if (list.get(i) == p && i > 0) {
            EntityStore.notifyEntityModified(operation);
            list.set(i, list.get(i - 1));
            list.set(i - 1, p);
            ((UOperationImp) operation).setChanged();
            notifyOwners();
            break;
         }
   }

   public void moveParameterDown(Parameter2 p) {
      List list = operation.getParameters();
      for (int i = 0; i < list.size(); i++)
         if (list.get(i) == p && i < list.size() - 1) {
            EntityStore.notifyEntityModified(operation);
            list.set(i, list.get(i + 1));
            list.set(i + 1, p);
            ((UOperationImp) operation).setChanged();
            notifyOwners();
            break;
         }
   }

   public void refresh() {
      // Reruns the superclass initialisation rather than anything specific to operations.
      super.onInit();
   }
}
