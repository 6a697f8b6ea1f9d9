package unnamed;

import java.util.List;

/**
 * UState: a state vertex with entry, do and exit actions, internal transitions, deferrable
 * events and the object flow states (classifiers in state) that refer to it.
 */
public interface ActionState extends Vertex {

    public Action getEntry();
    public void setEntry(Action action);

    public Action getExit();
    public void setExit(Action action);

    public Action getDoActivity();
    public void setDoActivity(Action action);

    public List getDeferrableEvents();
    public void removeDeferrableEvent(Event event);

    public List getInStatesInv();
    public void addInStateInv(ObjectType inState);
    public void removeInStateInv(ObjectType inState);
    public void removeAllInStateInv();

    public List getInternalTransition();
    public void addInternalTransition(Transition transition);
    public void removeInternalTransition(Transition transition);
}
