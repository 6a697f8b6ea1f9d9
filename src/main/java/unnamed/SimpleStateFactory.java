/*
 * Creates simple state model elements in an entity store and makes each the editor's current
 * element. createSimpleState builds the element, adds it to the store and passes it to setElement,
 * which keeps it in the simpleState field before handing it to the superclass.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleStateImp;

public class SimpleStateFactory extends StateEditor {

    private SimpleState simpleState;

    public SimpleStateFactory() {
    }

    public SimpleStateFactory(EntityStore store) {
        super(store);
    }

    public SimpleState createSimpleState() {
        USimpleStateImp simpleState = new USimpleStateImp();
        // The element is added to the store before it becomes the current element.
        store.addEntity(simpleState);
        setElement((ModelElement)simpleState);
        return simpleState;
    }

    /**
     * Only SimpleState elements are kept in simpleState, but every element still reaches the
     * superclass.
     */
    public void setElement(ModelElement element) {
        if(element instanceof SimpleState) {
            simpleState = (SimpleState)element;
        }
        super.setElement(element);
    }

    public void delete() {
        super.delete();
    }
}
