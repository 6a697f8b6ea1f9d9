/*
 * Creates pseudostate model elements in an entity store and sets their kind. createPseudostate
 * builds the element, adds it to the store and makes it the current element through setElement,
 * which also keeps it in the pseudostate field. Each createX method calls createPseudostate and
 * then setPseudostateKind, which works on that field, so the kind lands on the element just
 * created.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostateImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

public class PseudostateFactory extends StateVertexEditor {

    /**
     * Set only by setElement, and only when the element is a PseudoState; the local variables in
     * the create methods shadow it.
     */
    private PseudoState pseudostate;

    public PseudostateFactory() {
    }

    public PseudostateFactory(EntityStore store) {
        super(store);
    }

    public PseudoState createPseudostate() {
        UPseudostateImp pseudostate = new UPseudostateImp();
        // The new element is added to the store before it becomes the current element.
        store.addEntity(pseudostate);
        setElement((ModelElement)pseudostate);
        return pseudostate;
    }

    /**
     * A non-PseudoState element still reaches the superclass but leaves this field unchanged, so a
     * later setPseudostateKind changes the previous pseudostate.
     */
    public void setElement(ModelElement element) {
        if(element instanceof PseudoState){
            pseudostate = (PseudoState)element;
        }
        super.setElement(element);
    }

    public void delete() {
        super.delete();
    }

    public void setPseudostateKind(UPseudostateKind kind) {
        // The store is notified of the change before the kind is written.
        EntityStore.notifyEntityModified(pseudostate);
        pseudostate.setKind(kind);
    }

    /**
     * Each of the seven creators differs only in the kind it sets: initial, shallow history, deep
     * history, fork, join, junction or choice.
     */
    public PseudoState createInitial() {
        PseudoState pseudostate = createPseudostate();
        setPseudostateKind(UPseudostateKind.INITIAL);
        return pseudostate;
    }
    public PseudoState createShallowHistory() {
        PseudoState pseudostate = createPseudostate();
        setPseudostateKind(UPseudostateKind.SHALLOW_HISTORY);
        return pseudostate;
    }
    public PseudoState createDeepHistory() {
        PseudoState pseudostate = createPseudostate();
        setPseudostateKind(UPseudostateKind.DEEP_HISTORY);
        return pseudostate;
    }
    public PseudoState createFork() {
        PseudoState pseudostate = createPseudostate();
        setPseudostateKind(UPseudostateKind.FORK);
        return pseudostate;
    }
    public PseudoState createJoin() {
        PseudoState pseudostate = createPseudostate();
        setPseudostateKind(UPseudostateKind.JOIN);
        return pseudostate;
    }
    public PseudoState createJunction() {
        PseudoState pseudostate = createPseudostate();
        setPseudostateKind(UPseudostateKind.JUNCTION);
        return pseudostate;
    }
    public PseudoState createChoice() {
        PseudoState pseudostate = createPseudostate();
        setPseudostateKind(UPseudostateKind.CHOICE);
        return pseudostate;
    }
}
