package unnamed;

import java.util.List;

/**
 * Metamodel CommunicationMessage.
 * 
 * 
 * @see unnamed.ModelElement
 */
public interface CommunicationMessage extends ModelElement2 {

	/**
	 * Getter.
	 * 
	 */
	public abstract Interaction getInteraction();

	/**
	 * Setter.
	 * 
	 */
	public abstract void setInteraction(Interaction x);

	/**
	 * Getter.
	 * 
	 */
	public abstract AssociationRole getCommunicationConnection();

	/**
	 * Setter.
	 * 
	 */
	public abstract void setCommunicationConnection(AssociationRole x);

	/**
	 * Getter.
	 * 
	 */
	public abstract List getPredecessors();

	/**
	 * Add an element.
	 * 
	 */
	public abstract void addPredecessor(CommunicationMessage x);

	/**
	 * Remove the specified element.
	 * 
	 */
	public abstract void removePredecessor(CommunicationMessage x);

	/**
	 * Remove all elements.
	 * 
	 */
	public abstract void removeAllPredecessors();

	/**
	 * Getter.
	 * 
	 */
	public abstract List getSuccessors();

	/**
	 * Add an element.
	 * 
	 */
	public abstract void addSuccessor(CommunicationMessage x);

	/**
	 * Remove the specified element.
	 * 
	 */
	public abstract void removeSuccessor(CommunicationMessage x);

	/**
	 * Remove all elements.
	 * 
	 */
	public abstract void removeAllSuccessors();

	/**
	 * Getter.
	 * 
	 */
	public abstract CommunicationMessage getActivator();

	/**
	 * Setter.
	 * 
	 */
	public abstract void setActivator(CommunicationMessage x);

	/**
	 * Getter.
	 * 
	 */
	public abstract Association getSender();

	/**
	 * Setter.
	 * 
	 */
	public abstract void setSender(Association x);

	/**
	 * Getter.
	 * 
	 */
	public abstract Association getReceiver();

	/**
	 * Setter.
	 * 
	 */
	public abstract void setReceiver(Association x);

	/**
	 * Setter.
	 * 
	 */
	public abstract void setAction(Action action);

	/**
	 * Getter.
	 * 
	 */
	public abstract Action getAction();

	/**
	 * Getter.
	 * 
	 */
	public abstract Guard getGuard();

	/**
	 * Setter.
	 * 
	 */
	public abstract void setGuard(Guard condition);

	/**
	 * Kind flags for the message: return, create, self call and destroy.
	 */
	public abstract boolean isReturnMsg();

	public abstract boolean isCreateMsg();

	public abstract boolean isSelfMsg();

	public abstract boolean isDestroyMsg();

	// for return message
	public abstract void setReturnValue(String returnValue);

	/**
	 * Return value text, used for return messages.
	 */
	public abstract String getReturnValue();

	/**
	 * Sequence number text such as "1.2" or "2-A".
	 */
	public abstract void setIndex(String index);

	/**
	 * Index text as last set on this message.
	 */
	public abstract String getIndex();
}
