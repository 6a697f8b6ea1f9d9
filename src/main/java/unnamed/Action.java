package unnamed;

import java.util.List;

/**
 * Model element for an action: its arguments, the states and transition paired with it, and its
 * message, operation and instantiated classifier.
 */
public interface Action
extends ModelElement {
    public boolean isAsynchronous();

    public void setAsynchronous(boolean asynchronous);

    public List getActualArguments();

    public void addActualArgument(Argument argument);

    public void removeAllActualArguments();

    public void setEntryInv(State entryInv);

    public State getEntryInv();

    public void setExitInv(State exitInv);

    public State getExitInv();

    public void setDoActivityInv(State doActivityInv);

    public State getDoActivityInv();

    public void setEffectInv(Transition effectInv);

    public Transition getEffectInv();

    public void setMessage(CommunicationMessage message);

    public CommunicationMessage getMessage();

    /**
     * The int codes for the action type are not defined in this interface.
     */
    public void setActionType(int actionType);

    public int getActionType();

    public void setOperation(Operation operation);

    public Operation getOperation();

    public void setInstantiation(Classifier instantiation);

    public Classifier getInstantiation();

    public ClassifierRole getSignal();
}
