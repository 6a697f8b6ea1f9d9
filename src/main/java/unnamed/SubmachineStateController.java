/*
 * Edits a submachine state and keeps its two-way link with the referenced state machine: the state
 * points at its submachine, and the submachine lists the state through addSubmahinceInv. Creation,
 * property edits, deletion and clear all pass through that link, and most methods need the current
 * element to be a SubmachineOwner with a submachine set.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineStateImp;

import java.util.Hashtable;
import java.util.List;

public class SubmachineStateController
	extends StateBuilder
{
	private SubmachineOwner submachineState;

	public SubmachineStateController()
	{
	    // Empty
	}

	public SubmachineStateController(EntityStore inStore)
	{
		super(inStore);
	}

	public SubmachineStateController(EntityStore inStore, SubmachineOwner inSubmachineState)
	{
		super(inStore);
		setElement(inSubmachineState);
	}

	public SubmachineOwner createSubmachineState(CompositeState inParent,
                StateMachineModel inStateMachine)
	{
		USubmachineStateImp submachineStateImp = new USubmachineStateImp();
		store.addEntity(submachineStateImp);
		// setElement runs before setSubmachine, which needs submachineState; inStateMachine must
		// be non-null. The parent, when given, receives the new state as a vertex.
		setElement(submachineStateImp);

		setSubmachine(inStateMachine);

		if (inParent != null)
		{
			new StateBuilder(store, inParent)
				.addVertex((Vertex)submachineStateImp);
		}
		return submachineStateImp;
	}
	public void setElement(ModelElement inModelElement)
	{
        if (inModelElement instanceof SubmachineOwner) {
            submachineState = (SubmachineOwner)inModelElement;
        }

		super.setElement(inModelElement);
	}

    /**
     * Marks as changed every submachine state that references the same state machine.
     */
    protected void onInit() {
        List submahinces = submachineState.getSubmachine().getSubmahinceInvs();
        for (int i = 0; i < submahinces.size(); i++) {
            markChanged((ModelElement2) submahinces.get(i));
        }
    }

	public void applyProperties(Hashtable inParameters)
	{
		String name = (String)inParameters.get("s9");
		StateMachineModel statemachine = submachineState.getSubmachine();

		// An empty name returns before super.applyProperties, so the other parameters are not
		// applied either; a missing s9 only skips the rename.
		if (name != null) {
		    if (name.equals("")) return;
		    ElementEditor handler =
               ComponentRegistry.createHandler(statemachine);
		    handler.setName(name);
		}
		super.applyProperties(inParameters);
	}
	public Hashtable getProperties()
	{
		Hashtable parameters = super.getProperties();
		if (submachineState != null)
		{
			StateMachineModel statemachine = submachineState.getSubmachine();
			if (statemachine == null)
			    parameters.put("s9", "");
			else
			    parameters.put(
				    "s9",
				    statemachine.getNameString());
		}
		return parameters;
	}

	/**
	 * The state is unlinked from its submachine before the base class deletes it.
	 */
	public void delete()
	{
		StateMachineModel submachine = submachineState.getSubmachine();
		if (submachine != null)
		{
			new StateMachineController(store, submachine).removeSubmachine(submachineState);
		}
		super.delete();
	}

	public void setSubmachine(StateMachineModel inStateMachine)
	{
		EntityStore.notifyEntityModified(submachineState);
		submachineState.setSubmachine(inStateMachine);
		EntityStore.notifyEntityModified(inStateMachine);
		inStateMachine.addSubmahinceInv(submachineState);
	}

    /**
     * After the base clear, this state is added back to its submachine's inverse list.
     */
    public void clear() {
        super.clear();
        StateMachineModel sub = submachineState.getSubmachine();
        if (sub != null) {
            sub.addSubmahinceInv(submachineState);
        }
    }
}
