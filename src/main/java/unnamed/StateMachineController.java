/*
 * Edits a state machine model held in stateMachine. It creates machines in the store, links them
 * to a context and tears them down. Before each change, EntityStore.notifyEntityModified is called
 * on the object being modified. delete unlinks the context, then deletes the top state, each
 * transition and the diagram through handlers from ComponentRegistry. It then clears the field and
 * calls the superclass. The machine's name travels through getProperties and applyProperties under
 * the key "s9".
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachineImp;

import java.util.Hashtable;
import java.util.List;

public class StateMachineController extends ModelElementEditor {
    private StateMachineModel stateMachine = null;

    public StateMachineController() {
        super();
    }

    public StateMachineController(EntityStore store) {
        super(store);
    }

    public StateMachineController(EntityStore store, StateMachineModel machine) {
        super(store);
        setElement((ModelElement) machine);
    }

    @Override
	public void setElement(ModelElement element) {
        // Other element types still reach the superclass but leave stateMachine as it was.
        if (element instanceof StateMachineModel)
            stateMachine = (StateMachineModel) element;
        super.setElement(element);
    }

    public StateMachineModel createStateMachine(ModelElement2 context) {
        UStateMachineImp statemachine = new UStateMachineImp();
        store.addEntity(statemachine);
        // setElement must run first, because attachToContext reads stateMachine.
        setElement(statemachine);
        attachToContext(context);
        return statemachine;
    }

    public void attachToContext(ModelElement2 context) {
        // The old context drops this behavior before the new one adds it, so a move does not leave
        // the machine under both contexts.
        if (stateMachine.getContext() != null) {
            EntityStore.notifyEntityModified(stateMachine.getContext());
            stateMachine.getContext().removeBehavior(
                    stateMachine);
        }
        EntityStore.notifyEntityModified(stateMachine);
        stateMachine.setContext(context);
        EntityStore.notifyEntityModified(context);
        context.addBehavior(stateMachine);
    }

    public void setTopState(ActionState element) {
        EntityStore.notifyEntityModified(stateMachine);
        stateMachine.setTop(element);
    }


    public void removeSubmachine(SubmachineOwner element) {
        EntityStore.notifyEntityModified(stateMachine);
        stateMachine.removeSubmahinceInv(element);
    }


    @Override
	protected void onInit() {
        List collection = stateMachine.getSubmahinceInvs();
        for (int i = 0; i < collection.size(); i++) {
            markChanged((ModelElement2) collection.get(i));
        }
    }

    @Override
	public void delete() {
        // Does nothing without a machine; the field is nulled at the end, so a second call returns
        // here without calling super.delete.
        if (stateMachine == null) {
            return;
        }
        // The registry is pointed at this store before any handler is created below.
        ComponentRegistry.setModel(store);
        EntityStore.notifyEntityModified(stateMachine);
        Object obj = null;
        ModelElement2 element2 = null;
        ActionState pseudostate = null;
        Transition corner = null;
        DiagramKind diagram = null;
        ElementEditor base = null;
        element2 = stateMachine.getContext();
        if (element2 != null) {
            stateMachine.setContext(null);
            element2.removeBehavior(stateMachine);
        }
        pseudostate = stateMachine.getTop();
        if (pseudostate != null) {
            base = ComponentRegistry.createHandler(pseudostate);
            if (base != null) {
                base.delete();
            }
        }
        // Transitions are copied into an array first, since deleting them may change the live
        // collection.
        Object aobj[] = stateMachine.getTransitions().toArray();
        for (int i = 0; i < aobj.length; i++) {
            corner = (Transition) aobj[i];
            base = ComponentRegistry.createHandler(corner);
            if (base != null) {
                base.delete();
            }
        }
        diagram = (DiagramKind) stateMachine.getDiagram();
        if (diagram != null) {
            EntityStore.notifyEntityModified(diagram);
            // The link is cleared on both sides before the diagram's own handler deletes it.
            diagram.setStateMachine(null);
            stateMachine.setDiagram(null);
            base = ComponentRegistry.createHandler(diagram);
            if (base != null) {
                base.delete();
            }
        }
        stateMachine = null;
        super.delete();
    }

    @Override
	public void applyProperties(Hashtable hashtable) {
        String s;
        s = (String) hashtable.get("s9");
        // When a machine is set, an empty name returns before super.applyProperties, so no other
        // property is applied either, and "s9" must then be present.
        if (stateMachine != null) {
            if (s.equals(""))
                return;
            ComponentRegistry.createHandler(stateMachine).setName(s);
        }
        super.applyProperties(hashtable);
    }

    @Override
	public Hashtable getProperties() {
        Hashtable hashtable = super.getProperties();
        // Without a machine an empty name is stored under "s9".
        if (stateMachine == null)
            hashtable.put("s9", "");
        else
            hashtable.put("s9", stateMachine.getNameString());
        return hashtable;
    }
}
