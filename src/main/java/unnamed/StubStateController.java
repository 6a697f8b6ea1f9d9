/*
 * Creates stub states in an entity store and places them in a submachine state. newStubState adds
 * the state to the store and makes it this controller's element; createStubState then sets the
 * container and adds the state as a vertex of the submachine.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubStateImp;

/**
 * Controller for a stub state. The field is set only when the element is a StubState.
 */
public class StubStateController extends StateVertexEditor {
    public StubState stubState;

    public StubStateController() {
        stubState = null;
    }

    public StubStateController(EntityStore store) {
        super(store);
        stubState = null;
    }

    public void setElement(ModelElement stubState) {
        if (stubState instanceof StubState) {
            this.stubState = (StubState) stubState;
        }
        super.setElement(stubState);
    }

    public StubState newStubState() {
        UStubStateImp stubState = new UStubStateImp();
        store.addEntity(stubState);
        setElement((ModelElement) stubState);
        return stubState;
    }

    public StubState createStubState(SubmachineOwner submachine) {
        StubState transition = newStubState();
        setContainer(submachine);
        // A null submachine still becomes the container, but the state is added to no vertex list.
        if (submachine != null) {
            new SubmachineStateController(store, submachine).addVertex((Vertex) transition);
        }
        return transition;
    }
}
