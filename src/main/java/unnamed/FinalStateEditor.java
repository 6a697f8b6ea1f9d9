/*
 * Creates final states in the store and tracks the one being edited. createFinalState adds a new
 * state to the store, binds it to this editor and sets its container. For a non-null composite
 * state, it also hands the state to a StateBuilder for that container.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UFinalStateImp;

public class FinalStateEditor extends StateEditor {

    public FinalStateEditor() {
    }

    public FinalStateEditor(EntityStore entitystore) {
        super(entitystore);
    }

    public FinalState createFinalState(CompositeState compositestate) {
        UFinalStateImp finalstate = new UFinalStateImp();
        store.addEntity(finalstate);
        setElement((ModelElement) finalstate);
        setContainer(compositestate);
        if (compositestate != null) {
            StateBuilder statebuilder = new StateBuilder(store, compositestate);
            statebuilder.setElement(finalstate);
        }
        return finalstate;
    }

    public void setElement(ModelElement element) {
        // Other element types leave finalState unchanged, while the superclass still takes them.
        if (element instanceof FinalState || element == null) {
            finalState = (FinalState) element;
        }
        super.setElement(element);
    }

    public void delete() {
        super.delete();
    }

    private FinalState finalState;
}
