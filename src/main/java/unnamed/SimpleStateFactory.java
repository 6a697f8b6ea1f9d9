package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleStateImp;

public class SimpleStateFactory extends InternalTransitionEditor {

    private OperationLike simpleState;

    public SimpleStateFactory() {
    }

    public SimpleStateFactory(EntityStore store) {
        super(store);
    }

    /**
     * The new state is registered in the store and then becomes the current element for later
     * edits.
     */
    public OperationLike createSimpleState() {
        USimpleStateImp simpleState = new USimpleStateImp();
        store.addEntity(simpleState);
        setElement((Element)simpleState);
        return simpleState;
    }

    /**
     * Only OperationLike elements are kept in simpleState, but every element still reaches the
     * superclass.
     */
    public void setElement(Element element) {
        if(element instanceof OperationLike) {
            simpleState = (OperationLike)element;
        }
        super.setElement(element);
    }

    public void delete() {
        super.delete();
    }
}
