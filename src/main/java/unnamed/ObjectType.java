/*
 * A classifier with a referenced type and an editable list of action states it is in.
 */
package unnamed;

import java.util.List;

public interface ObjectType extends Classifier {

    Classifier getType();

    List getInStates();
    void addInState(ActionState actionState);
    void removeInState(ActionState actionState);
}
