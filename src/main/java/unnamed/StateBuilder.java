/*
 * Edits composite states held in an entity store. It creates a state and attaches it under a
 * parent, and it adds and removes subvertices while keeping each vertex's container in step. It
 * deletes a state together with its subvertices and checks a state for initial or history
 * pseudo-states. setElement keeps the compositeState field matched to the current element, and
 * methods that act on the current state need it set first.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeStateImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import java.util.List;

public class StateBuilder extends StateEditor {
    private CompositeState compositeState;


    public StateBuilder() {
    }


    public StateBuilder(EntityStore store) {
        super(store);
    }


    public StateBuilder(EntityStore store, CompositeState me) {
        super(store);
        setElement(me);
    }


    public CompositeState createCompositeState(CompositeState me) {
        UCompositeStateImp in = new UCompositeStateImp();
        // The new state is registered with the store and made current before the parent is
        // touched, so the returned state stays this builder's element.
        store.addEntity(in);
        setElement(in);
        // The new state's container is the parent me, or null at the top.
        setContainer(me);


        if (me != null) {
            // A separate builder on the parent adds the new state as a subvertex and sets its
            // container, leaving this builder's element on the new state.
            new StateBuilder(store, me).addVertex(in);
        }


        return in;
    }


    public void setElement(ModelElement element) {
        // A non-composite element still reaches the superclass but leaves compositeState as it
        // was; null clears it.
        if (element instanceof CompositeState || element == null) {
            this.compositeState = (CompositeState) element;
        }


        super.setElement(element);
    }


    public void delete() {
        ComponentRegistry.setModel(store);
        EntityStore.notifyEntityModified(compositeState);


        // Copied to an array first so the loop does not walk the live subvertex list while the
        // handlers delete.
        Object[] os = compositeState.getSubvertexes().toArray();
        CompositeState me = compositeState;


        for (int i = 0; i < os.length; i++) {
            ComponentRegistry.createHandler((ModelElement2) os[i]).delete();
        }


        // me saved the state before the loop; setting it again makes the superclass delete act on
        // this composite state.
        setElement(me);
        super.delete();
    }


    public void addVertex(Vertex v) {
        // Both the state and the vertex are announced as modified before each of them is changed.
        EntityStore.notifyEntityModified(compositeState);
        compositeState.addSubvertex(v);
        EntityStore.notifyEntityModified(v);
        v.setContainer(compositeState);
    }


    public void removeVertex(Vertex v) {
        EntityStore.notifyEntityModified(compositeState);
        compositeState.removeSubvertex(v);
        EntityStore.notifyEntityModified(v);
        v.setContainer(null);
    }


    public boolean hasHistory(CompositeState us) {
        List ls = us.getSubvertexes();
        for (int i = 0; i < ls.size(); i++) {
            Object tmp = ls.get(i);
            if (tmp instanceof PseudoState) {
                // Either shallow or deep history counts, and any vertex that is not a pseudo-state
                // is skipped.
                if (((PseudoState) tmp).getKind().equals(UPseudostateKind.SHALLOW_HISTORY) || ((PseudoState) tmp).getKind().equals(UPseudostateKind.DEEP_HISTORY)) {
                    return true;
                }
            } else {
                continue;
            }
        }


        return false;
    }


    public boolean hasInitial(CompositeState us) {
        List ls = us.getSubvertexes();
        for (int i = 0; i < ls.size(); i++) {
            Object tmp = ls.get(i);
            if (tmp instanceof PseudoState && ((PseudoState) tmp).getKind().equals(UPseudostateKind.INITIAL)) {
                return true;
            }
        }


        return false;
    }


    public Vertex getInitialVertex() {
        Vertex v = null;
        List ls = compositeState.getSubvertexes();
        for (int i = 0; i < ls.size(); i++) {
            Object tmp = ls.get(i);
            // There is no early exit, so with several initial pseudo-states the last one is
            // returned; null means there is none.
            if (tmp instanceof PseudoState && ((PseudoState) tmp).getKind().equals(UPseudostateKind.INITIAL)) {
                v = (Vertex) tmp;
            }
        }


        return v;
    }


    public void clear() {
        super.clear();
        compositeState.removeallSubvertexes();
    }
}
