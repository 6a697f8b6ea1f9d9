package unnamed;

import java.util.List;

/**
 * UState: a state vertex with entry, do and exit actions, internal transitions, deferrable
 * events and the object flow states (classifiers in state) that refer to it.
 */
public interface ActionState extends Vertex {

    public Action2 getEntry();
    public void setEntry(Action2 action);

    public Action2 getExit();
    public void setExit(Action2 action);

    public Action2 getDoActivity();
    public void setDoActivity(Action2 action);

    public List getDeferrableEvents();
    public void removeDeferrableEvent(ModelElementMarker event);

    public List getInStatesInv();
    public void addInStateInv(ObjectType inState);
    public void removeAllInStateInv();

    public List getInternalTransition();
    public void addInternalTransition(Transition transition);
    public void removeInternalTransition(Transition transition);
}
