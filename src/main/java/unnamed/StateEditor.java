/*
 * Editor of an action state in the model store. It creates states, replaces or deletes their
 * entry, exit and do actions, reorders internal transitions, and copies the three action names to
 * and from a property table. setElement must be given an ActionState first, because every other
 * method reads the state field. delete removes the actions, deferrable events and internal
 * transitions, then StateVertexEditor removes the incoming and outgoing transitions and the
 * container link. clear runs the superclass clear, then links the actions and internal transitions
 * back to the state.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateImp;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class StateEditor extends StateVertexEditor {
	/**
	 * Set only when setElement receives an ActionState; any other element leaves the previous
	 * state here while the superclass still switches to the new element.
	 */
	private ActionState state;


	public StateEditor() {
	}

	public StateEditor(EntityStore store) {
		super(store);
	}

	public StateEditor(EntityStore store, ActionState state) {
		super(store);
		setElement(state);
	}

	@Override
    public void setElement(ModelElement element) {
		if (element instanceof ActionState) {
	    	state = (ActionState) element;		
		}
		super.setElement(element);
	}

	/**
	 * The new state is added to the store and then made this editor's element, so later calls such
	 * as setName act on it.
	 */
	public ActionState createState() {
		UStateImp result = new UStateImp();
		store.addEntity(result);
		setElement(result);
		return result;
	}

	public ActionState createNamedState(String name) {
		ActionState answer = createState();
		// setName acts on the state that createState has just set as the element.
		setName(name);
		return answer;
	}

    @Override
    public void delete() {
    	// The registry is pointed at this store, and the state is recorded as modified, before any
    	// part of it is removed.
    	ComponentRegistry.setModel(store);
		EntityStore.notifyEntityModified(state);
		
		// delete entry(, exit, do)action
		Action action = state.getEntry();
		if (action != null) {
			ActionHelper ahelper = new ActionHelper(store, action);
			ahelper.delete();
		}
		action = state.getExit();
		if (action != null) {
			ActionHelper ahelper = new ActionHelper(store, action);
			ahelper.delete();
		}
		action = state.getDoActivity();
		if (action != null) {
			ActionHelper ahelper = new ActionHelper(store, action);
			ahelper.delete();
		}
		//delete deferrable events
		Object[] stateEvent = state.getDeferrableEvents().toArray();
		// The events are copied to an array first because removeDeferrableEvent changes the list
		// inside the loop; each event leaves both the state and the store.
		for (int i = 0; i < stateEvent.length; i++) {
			Event marker = (Event)stateEvent[i];
			state.removeDeferrableEvent(marker);
			store.removeEntity(marker);
		}

    	// delete internal transition
    	Object[] internals = state.getInternalTransition().toArray();
    	// All internal transitions are deleted through their editors first; only the second pass
    	// takes them off the state's internal list, and the array copy keeps both passes on the
    	// same set.
    	for (int i = 0; i < internals.length; i++) {
    		Transition trans = (Transition) internals[i];
    		TransitionEditor transHelper = new TransitionEditor(store, trans);
    		transHelper.delete();
    	}
		for (int i = 0; i < internals.length; i++) {
			Transition trans = (Transition) internals[i];
            // trans のSource 側はこの状態自身だからこれ以上の処理は不要
			state.removeInternalTransition(trans);	
    	}
        
		// The superclass then deletes the remaining incoming and outgoing transitions and detaches
		// the vertex from its container.
		super.delete();
	}

	/**
	 * The current entry action, if any, is deleted through ActionHelper before the new one is set,
	 * so passing null removes the entry outright; a non-null action also gets its inverse link
	 * pointed back at this state.
	 */
	public void setEntry(Action anAction2) {
		EntityStore.notifyEntityModified(state);
		if (state.getEntry() != null) {
			ActionHelper helper = new ActionHelper(store, state.getEntry());
            helper.delete();
		}
		EntityStore.notifyEntityModified(anAction2);
		state.setEntry(anAction2);
        
		if (anAction2 != null) {
			anAction2.setEntryInv(state);
		}
	}
    
	/**
	 * Same steps as setEntry, for the exit action and its inverse link.
	 */
	public void setExit(Action anAction2) {
		EntityStore.notifyEntityModified(state);
		if (state.getExit() != null) {
			ActionHelper helper = new ActionHelper(store, state.getExit());
            helper.delete();
		}
		EntityStore.notifyEntityModified(anAction2);
		state.setExit(anAction2);
        
		if (anAction2 != null) {
			anAction2.setExitInv(state);
		}
	}
    
	/**
	 * Same steps as setEntry, for the do activity and its inverse link.
	 */
	public void setDoActivity(Action anAction2) {
		EntityStore.notifyEntityModified(state);
		if (state.getDoActivity() != null) {
			ActionHelper helper = new ActionHelper(store, state.getDoActivity());
            helper.delete();
		}
		EntityStore.notifyEntityModified(anAction2);
		state.setDoActivity(anAction2);
        
		if (anAction2 != null) {
			anAction2.setDoActivityInv(state);
		}
	}

    @Override
    public void applyProperties(Hashtable table) {
        // over write the entry, do, exit action name
        String entry = (String) table.get("e7");
        // Key d5 carries the do activity, the same key getProperties writes it under.
        String durationEntry = (String) table.get("d5");
        String exit = (String) table.get("e9");

        Action action2;
        ActionHelper helper = new ActionHelper(store);
        
    	// For each key, a missing value (null) leaves that action alone and an empty string
    	// deletes it. Any other text creates a new action in the state's namespace, named by the
    	// text, which replaces the old action and deletes it. Example: e7 = "open" yields a new
    	// entry action named open, even when the old one already had that name.
    	if(entry != null) {
            if(entry.equals("")) {
    	    	action2 =  null;
    		    setEntry(action2);
            } else {
        		action2 = helper.createAction(state.getNamespace());
        		helper.setName(entry);
        	    setEntry(action2);
            }
    	}
    	if (durationEntry != null) {
            if(durationEntry.equals("")) {
       	    	action2 =  null;
       		    setDoActivity(action2);
               } else {
            		action2 = helper.createAction(state.getNamespace());
            		helper.setName(durationEntry);
            		setDoActivity(action2);
               }
    	}
        if(exit != null) {
            if(exit.equals("")) {
     	    	action2 =  null;
     		    setExit(action2);
            } else {
          		action2 = helper.createAction(state.getNamespace());
          		helper.setName(exit);
          		setExit(action2);
            }
        }
        // The superclass applies its own keys after the three actions are set.
        super.applyProperties(table);
    }
    
    @Override
    public Hashtable getProperties() {
    	Hashtable table = super.getProperties();
    	// With no state bound, only the superclass keys are returned; otherwise a missing action
    	// is written as an empty string, which applyProperties reads back as a deletion.
    	if(state != null) {
    	    Action entry = state.getEntry();
    	    if(entry == null) {
    	        table.put("e7", ""); //$NON-NLS-1$
    	    } else {
    	        table.put("e7", entry.getNameString()); //$NON-NLS-1$
    	    }
    	    entry = state.getDoActivity();
    	    if(entry == null) {
    	        table.put("d5", ""); //$NON-NLS-1$
    	    } else {
    	        table.put("d5", entry.getNameString()); //$NON-NLS-1$
    	    }
    	    entry = state.getExit();
    	    if(entry == null) {
    	        table.put("e9", ""); //$NON-NLS-1$
    	    }else {
    	        table.put("e9", entry.getNameString()); //$NON-NLS-1$
    	    }
    	}
        return table;
    }

    /**
     * For each ObjectType in the state's InStatesInv list, each of its types is marked changed before
     * the superclass runs. The cast needs getTypeInv to return a Vector.
     */
    @Override
    protected void onInit() {
        for (int i = 0; i < state.getInStatesInv().size(); i++) {
           Vector types = ((ObjectType) state.getInStatesInv().get(i)).getTypeInv();
           for (Iterator iter = types.iterator(); iter.hasNext();) {
              ModelElement2 t = (ModelElement2) iter.next();
              markChanged(t);
           }
        }
        super.onInit();
    }
    
    @Override
    public void clear() {
    	Transition trans;
    	// The superclass clear drops all incoming and outgoing links and the container, so the
    	// steps below restore the links that belong to the state itself.
    	super.clear();
    	// Each action is linked back to the state, and its namespace ownership, when present, is
    	// pointed at the state's namespace and at the action. The action is then added to the
    	// store again.
    	Action action = state.getEntry();
    	if(action != null) {
    		action.setEntryInv(state);
    		if(action.getNamespaceOwnership() != null) {
    			action.getNamespaceOwnership().setNamespace(state.getNamespace());
    			action.getNamespaceOwnership().setOwnedElement(action);
    		}
    		store.addEntity(action);
    	}
    	action = state.getExit();
    	if(action != null) {
    		action.setExitInv(state);
    		if(action.getNamespaceOwnership() != null) {
    			action.getNamespaceOwnership().setNamespace(state.getNamespace());
    			action.getNamespaceOwnership().setOwnedElement(action);
    		}
    		store.addEntity(action);
    	}
    	action = state.getDoActivity();
    	if(action != null) {
    		action.setDoActivityInv(state);
    		if(action.getNamespaceOwnership() != null) {
    			action.getNamespaceOwnership().setNamespace(state.getNamespace());
    			action.getNamespaceOwnership().setOwnedElement(action);
    		}
    		store.addEntity(action);
    	}
    	// Internal transitions were among the incoming and outgoing links removed above, so each
    	// is added back on both sides. Its editor then clears it and sets this state as both
    	// source and target.
    	List vector = state.getInternalTransition();
    	for (int i = 0; i < vector.size(); i++) {
    		trans = (Transition) vector.get(i);
    		state.addIncoming(trans);
    		state.addOutgoing(trans);
    		trans.setInternalTransitionInv(state);
    		TransitionEditor helper = new TransitionEditor(store, trans);
    		store.addEntity(trans);
    		helper.clear();
    		helper.setSource(state);
    		helper.setTarget(state);
    	}
    }
    
    /**
     * move transition earlier.
     * @param anInternalTransition
     */
	public void moveTransitionEarlier(Transition anInternalTransition) {
		// Swaps the transition with the one before it in the state's own list, matching by
		// identity. Example: [a, b, c] with c gives [a, c, b]. For the first element, or a
		// transition not in the list, neither the list nor the state is touched.
		List vector = state.getInternalTransition();
		for (int i = 0; i < vector.size(); i++) {
			if (vector.get(i) == anInternalTransition && i > 0) {
				EntityStore.notifyEntityModified(state);
				vector.set(i, vector.get(i - 1));
				vector.set(i - 1, anInternalTransition);
				((UStateImp) state).setChanged();
				return;
			}
		}
	}

    /**
     * move transition later.
     * @param anInternalTransition
     */
    public void moveTransitionLater(Transition anInternalTransition) {
		// Mirror of moveTransitionEarlier: [a, b, c] with a gives [b, a, c], and the last element
		// stays where it is.
		List vector = state.getInternalTransition();
		for (int i = 0; i < vector.size(); i++) {
			if (vector.get(i) == anInternalTransition && i < vector.size()-1) {
				EntityStore.notifyEntityModified(state);
				vector.set(i, vector.get(i + 1));
				vector.set(i + 1, anInternalTransition);
				((UStateImp) state).setChanged();
				return;
			}
		}
    }

}
