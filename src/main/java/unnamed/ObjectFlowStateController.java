/*
 * Creates, retypes, deletes and edits object flow states in an entity store. The objectFlowState
 * field, filled by setElement or createFlowState, is the state that the other methods work on, so
 * it must be set before setType, delete, applyProperties or clear. The state's type is kept in
 * step with the type's inverse list: setType removes the state from the old type and adds it to
 * the new one. Property tables carry the type name and the name of the type's first in-state, with
 * an empty string when either is missing.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowStateImp;

import java.util.Hashtable;
import java.util.List;

public class ObjectFlowStateController extends SimpleStateFactory {
    private OperationSignature objectFlowState;

    public ObjectFlowStateController() {
    }

    public ObjectFlowStateController(EntityStore store) {
        super(store);
    }

    /**
     * Only an OperationSignature replaces the field; any other element still reaches the
     * superclass but leaves the field unchanged.
     */
    public void setElement(ModelElement element) {
        if (element instanceof OperationSignature) {
            objectFlowState = (OperationSignature)element;
        }

        super.setElement(element);
    }

    /**
     * The new state is added to the store and made the element before it is placed in the
     * container; a null container leaves it unattached.
     */
    public OperationSignature createFlowState(CompositeState container) {
        UObjectFlowStateImp objectType = new UObjectFlowStateImp();
        store.addEntity(objectType);
        setElement((ModelElement) objectType);
        setContainer(container);
        if (container != null) {
            new StateBuilder(store, container).setElement(objectType);
        }
        return objectType;
    }

    /**
     * Each object is reported as modified before it changes. The new type must be non-null, since
     * it receives the state in its inverse list.
     */
    public void setType(Classifier type) {
        EntityStore.notifyEntityModified(objectFlowState);
        if (objectFlowState.getType() != null) {
            EntityStore.notifyEntityModified(objectFlowState.getType());
            objectFlowState.getType().removeTypeInv(objectFlowState);
        }
        objectFlowState.setType(type);
        EntityStore.notifyEntityModified(type);
        type.addTypeInv(objectFlowState);
    }

    public void delete() {
        ComponentRegistry.setModel(store);
        EntityStore.notifyEntityModified(objectFlowState);
        Classifier obj = objectFlowState.getType();
        if (obj != null) {
            // Handlers come from the registry, whose model was set to this store above; a null
            // handler leaves that element as it is.
            ElementEditor objHandler = ComponentRegistry.createHandler(obj);
            if (objHandler != null) {
                objHandler.delete();
            }
        }

        // The parameters are copied to an array, so the loop does not depend on the live list
        // while each one is deleted.
        Object[] parameters = objectFlowState.getParameters().toArray();
        for (int i = 0; i < parameters.length; i++) {
            ElementEditor paramHandler = ComponentRegistry.createHandler((Parameter2) parameters[i]);
            if (paramHandler != null) {
                paramHandler.delete();
            }
        }

        super.delete();
    }

    public Hashtable getProperties() {
        Hashtable properties = super.getProperties();
        if (objectFlowState != null) {
            // The type is cast to ObjectType, so a type of another kind throws ClassCastException.
            ObjectType objType = (ObjectType) objectFlowState.getType();
            String name;
            if (objType == null) {
                name = "";
            } else {
                name = objType.getNameString();
            }
            properties.put("t9", name);

            // Only the first in-state is shown; for example, a type with in-states Ready and Done
            // yields Ready.
            objType = (ObjectType) objectFlowState.getType();
            List inStates = (objType != null) ? objType.getInStates() : null;
            if ((objType != null) && !inStates.isEmpty()) {
                ActionState astate = (ActionState) inStates.get(0);

                name = astate.getNameString();
            } else {
                name = "";
            }

            properties.put("i15", name);
        }

        return properties;
    }

    public void applyProperties(Hashtable properties) {
        String type = (String) properties.get("t9");
        String instate = (String) properties.get("i15");
        // An empty type name returns at once and skips the in-state update and the superclass
        // properties. A non-empty name renames the existing type rather than replacing it, then
        // links it again through setType.
        if (type != null) {
            if (type.equals("")) {
                return;
            }

            ObjectType objType = (ObjectType) objectFlowState.getType();
            new ClassifierEditor(store, objType).setName(type);
            setType(objType);
        }

        // An empty in-state removes the first in-state, if there is one; a non-empty in-state
        // renames the first in-state or, when there is none, creates a named state and adds it.
        if (instate != null) {
            if (instate.equals("")) {
                ObjectType objType = (ObjectType) objectFlowState.getType();
                if (objType.getInStates().size() > 0) {
                    ActionState astate = (ActionState) objType.getInStates().get(0);

                    new ClassifierInStateElement(store, objType).removeInState(astate);
                }
            } else {
                ObjectType objType = (ObjectType) objectFlowState.getType();
                ActionState astate;
                if (objType.getInStates().isEmpty()) {
                    astate = new StateEditor(store).createNamedState(instate);
                    new ClassifierInStateElement(store, objType).addInState(astate);
                } else {
                    astate = (ActionState) objType.getInStates().get(0);
                    new StateEditor(store, astate).setName(instate);
                }
            }
        }

        super.applyProperties(properties);
    }

    /**
     * After the superclass clears, the type, if any, is re-added with this state as its only type
     * instance, and every parameter is re-added to the store.
     */
    public void clear() {
        super.clear();

        ObjectType objType = (ObjectType) objectFlowState.getType();

        if (objType != null) {
            objType.removeAllTypeInv();

            objType.addTypeInv(objectFlowState);
            store.addEntity(objType);

            new ClassifierInStateElement(store, objType).clear();
        }

        List parameters = objectFlowState.getParameters();
        for (int i = 0; i < parameters.size(); i++) {
            store.addEntity((Parameter2) parameters.get(i));
        }
    }
}
