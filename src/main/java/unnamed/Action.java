/*
 * Declares the accessors of an action model element: its asynchronous flag, a list of actual
 * arguments filled through addActualArgument and emptied with removeAllActualArguments, an integer
 * action type, and its links to action states, a transition, a message, an operation and an
 * instantiated classifier, each with a paired getter and setter.
 */
package unnamed;

import java.util.List;

public interface Action
extends ModelElement2 {
    public boolean isAsynchronous();

    public void setAsynchronous(boolean asynchronous);

    public List getActualArguments();

    public void addActualArgument(Argument argument);

    public void removeAllActualArguments();

    public void setEntryInv(ActionState entryInv);

    public ActionState getEntryInv();

    public void setExitInv(ActionState exitInv);

    public ActionState getExitInv();

    public void setDoActivityInv(ActionState doActivityInv);

    public ActionState getDoActivityInv();

    public void setEffectInv(Transition effectInv);

    public Transition getEffectInv();

    public void setMessage(CommunicationMessage message);

    public CommunicationMessage getMessage();

    public void setActionType(int actionType);

    public int getActionType();

    public void setOperation(Operation operation);

    public Operation getOperation();

    public void setInstantiation(Classifier instantiation);

    public Classifier getInstantiation();

    /**
     * The signal has a getter but no matching setter in this interface.
     */
    public Association getSignal();
}
