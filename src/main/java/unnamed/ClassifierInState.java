package unnamed;

import java.util.List;

public interface ClassifierInState extends Classifier {

    Classifier getType();

    /**
     * In-states are action states, kept as a list with add and remove.
     */
    List getInStates();
    void addInState(State actionState);
    void removeInState(State actionState);
}
