/*
 * Edits a communication message in the model: it creates the message, links it to an interaction,
 * sender, receiver, action, activator, guard and connection end, and keeps messages in a chain of
 * single predecessor and successor links. For most links it updates both ends. The methods work on
 * the message held by setElement, so setElement, the two-argument constructor or createMessage
 * must run first. Most editing methods pass each entity to EntityStore.notifyEntityModified before
 * changing it. getProperties and applyProperties exchange the editable values through a Hashtable
 * keyed by short codes, and applyProperties applies them through the link methods and then
 * renumbers the collaboration diagram.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessageImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;

import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class MessageEditor extends ModelElementEditor {

	/**
	 * The three UNSPECIFIED constants share one placeholder text; getProperties writes the same
	 * text under o7 when the action has no operation.
	 */
	public static final String UNSPECIFIED_OPERATION= new String("<<Unspecified>>");//$NON-NLS-1$
	public static final String UNSPECIFIED_NAME= new String("<<Unspecified>>");//$NON-NLS-1$
	public static final String UNSPECIFIED_VALUE= new String("<<Unspecified>>");//$NON-NLS-1$
	/**
	 * applyProperties sets the action asynchronous only when the a10 value equals this label;
	 * getProperties writes the same text for asynchronous actions and the synchronous label
	 * otherwise.
	 */
	public static final String ASYNCHRONOUS_LABEL= new String("ASYNCRONOUS");//$NON-NLS-1$
	public static final String SYNCHRONOUS_LABEL= new String("SYNCRONOUS");//$NON-NLS-1$

	/**
	 * The message being edited; setElement changes it only for a CommunicationMessage or null, and
	 * most methods dereference it without a null check.
	 */
	private CommunicationMessage message;

	public MessageEditor() {
	}

	/**
	 * @param store
	 */
	public MessageEditor(EntityStore store) {
		super(store);
	}

	/**
	 * @param store
	 * @param message
	 */
	public MessageEditor(EntityStore store, CommunicationMessage message) {
		super(store);
		setElement(message);
	}

	/**
	 * Another element type leaves message as it was but still goes on to
	 * ModelElementEditor.setElement.
	 */
	public void setElement(ModelElement element) {
		if (element instanceof CommunicationMessage || element == null) {
			this.message= (CommunicationMessage)element;
		}
		super.setElement(element);
	}

	/**
	 * @param interaction
	 */
	public void setInteraction(Interaction interaction) {
		// Links in both directions: the interaction gains the message and the message gets its
		// back reference.
		EntityStore.notifyEntityModified(message);
		EntityStore.notifyEntityModified(interaction);
		interaction.addMessage(message);
		// Create the forward reference
		message.setInteraction(interaction);
	}

	/**
	 * @param interaction
	 * @param action
	 * @return the new message
	 */
	public CommunicationMessage createMessage(Interaction interaction, Action action) {
		// This local shadows the field; the field points at the new message only after setElement
		// at the end.
		CommunicationMessage message = new UMessageImp();
		// Make visible to the model repository
		store.addEntity(message);
		EntityStore.notifyEntityModified(interaction);
		interaction.addMessage(message);
		// Create the forward reference
		message.setInteraction(interaction);

		// Link to the action
		message.setAction(action);
		// The action gets the back reference, so message and action point at each other.
		EntityStore.notifyEntityModified(action);
		action.setMessage(message);
		setElement(message);
		return message;
	}

	/**
	 * @return the sender
	 */
	public Association getSender() {
		return message.getSender();
	}

	/**
	 * @param association
	 */
	public void setSender(Association association) {
		// Unlinks the message from the old sender's inverse list first, then adds it to the new
		// one; a null association just clears the sender.
		Association sender= message.getSender();
		if (sender != null) {
			EntityStore.notifyEntityModified(sender);
			sender.removeSenderInv(message);
		}
		EntityStore.notifyEntityModified(message);
		if (association != null) {
			EntityStore.notifyEntityModified(association);
			association.addSenderInv(message);
		}
		message.setSender(association);
	}
	/**
	 * @return the receiver
	 */
	public Association getReceiver() {
		return message.getReceiver();
	}
	/**
	 * @param association
	 */
	public void setReceiver(Association association) {
		// Same steps as setSender, using the receiver inverse list.
		Association receiver= message.getReceiver();
		if (receiver != null) {
			EntityStore.notifyEntityModified(receiver);
			receiver.removeReceiverInv(message);
		}
		EntityStore.notifyEntityModified(message);
		if (association != null) {
			EntityStore.notifyEntityModified(association);
			association.addReceiverInv(message);
		}
		message.setReceiver(association);
	}
	/**
	 * @param action
	 */
	public void setAction(Action action) {
		// Only the message side changes; the action's own reference to the message is left as is.
		EntityStore.notifyEntityModified(message);
		message.setAction(action);
	}
	/**
	 * @param message
	 */
	public void setActivator(CommunicationMessage message) {
		// The parameter shadows the field, so this.message is the edited message and message is
		// the new activator; only the forward link is set.
		EntityStore.notifyEntityModified(this.message);
		this.message.setActivator(message);
	}
	/**
	 * @param connectionEnd
	 */
	public void setCommunicationConnection(AssociationRole connectionEnd) {
		// Sets the forward link first, then adds the message to the connection end's message list.
		EntityStore.notifyEntityModified(message);
		// Create the forward reference
		message.setCommunicationConnection(connectionEnd);

		// Create the back reference
		EntityStore.notifyEntityModified(connectionEnd);
		connectionEnd.addMessage(message);
	}
	/**
	 * @param predecessor
	 * @param successor
	 */
	public void reattach(CommunicationMessage predecessor, CommunicationMessage successor) {
		// Disconnect and relink the list
		detach();
		// Detaching first joins the old neighbours to each other, so the message moves without
		// leaving a gap. Example: A→M→B and C→D with reattach(C, D) gives A→B and C→M→D.
		link(predecessor, successor);
	}
	/**
	 * @param predecessor
	 * @param successor
	 */
	public void link(CommunicationMessage predecessor, CommunicationMessage successor) {
		// Attach the new predecessor and successor
		setPredecessor(predecessor);
		// Order matters in that example: setPredecessor drops C's old link to D first, so
		// setSuccessor finds D without a predecessor.
		setSuccessor(successor);
	}
	/**
	 * @param predecessor
	 */
	public void setPredecessor(CommunicationMessage predecessor) {
		// Only index 0 of each list is read and replaced, so each message is treated as having one
		// predecessor and one successor.
		List predecessors= message.getPredecessors();
		if(predecessor != null) {
			// Returns early when the requested predecessor is already first in the list, so
			// nothing is notified or relinked.
			if (predecessors != null && predecessors.size() > 0 && predecessors.get(0).equals(predecessor)) {
				// Predecessor already set
				return;
			}
		} else {
			// With a null argument and an empty list there is nothing to remove.
			if (predecessors != null && predecessors.size() < 1) {
				// No predecessor set
				return;
			}
		}
		if (predecessor != null) {
			List oldSucessors= predecessor.getSuccessors();
			EntityStore.notifyEntityModified(message);
			EntityStore.notifyEntityModified(predecessor);
			// The new predecessor gives up its current successor, which loses its back link.
			// Example: with A→B and C→M, setPredecessor(A) on M leaves B and C unlinked and makes
			// A→M.
			if (oldSucessors.size() > 0) {
				CommunicationMessage oldSuccessor= (CommunicationMessage)oldSucessors.get(0);
				EntityStore.notifyEntityModified(oldSuccessor);
				predecessor.removeSuccessor(oldSuccessor);
				oldSuccessor.removePredecessor(predecessor);
			}
			if (predecessors.size() > 0) {
				CommunicationMessage oldPredecessor= (CommunicationMessage)predecessors.get(0);
				EntityStore.notifyEntityModified(oldPredecessor);
				message.removePredecessor(oldPredecessor);
				oldPredecessor.removeSuccessor(message);
			}
			message.addPredecessor(predecessor);
			predecessor.addSuccessor(message);
		} else {
			// A null predecessor only cuts the existing link; the old predecessor is not joined to
			// anything else.
			List oldPredecessors= message.getPredecessors();
			if(oldPredecessors != null && oldPredecessors.size() > 0) {
				CommunicationMessage oldPredecessor= (CommunicationMessage)oldPredecessors.get(0);
				EntityStore.notifyEntityModified(oldPredecessor);
				oldPredecessor.removeSuccessor(message);
				EntityStore.notifyEntityModified(message);
				message.removePredecessor(oldPredecessor);
			}
		}
	}
	/**
	 * @param successor
	 */
	public void setSuccessor(CommunicationMessage successor) {
		// Mirror of setPredecessor without the early return. Example: with M→B and C→D,
		// setSuccessor(D) on M gives M→D, leaving B and C unlinked.
		if(successor != null) {
			EntityStore.notifyEntityModified(message);
			EntityStore.notifyEntityModified(successor);
			List predecessors= successor.getPredecessors();
			List sucessors= message.getSuccessors();
			if (predecessors.size() > 0) {
				CommunicationMessage oldPredecessor= (CommunicationMessage)predecessors.get(0);
				EntityStore.notifyEntityModified(oldPredecessor);
				successor.removePredecessor(oldPredecessor);
				oldPredecessor.removeSuccessor(successor);
			}
			if (sucessors.size() > 0) {
				CommunicationMessage oldSuccessor= (CommunicationMessage)sucessors.get(0);
				EntityStore.notifyEntityModified(oldSuccessor);
				message.removeSuccessor(oldSuccessor);
				oldSuccessor.removePredecessor(message);
			}
			successor.addPredecessor(message);
			message.addSuccessor(successor);
		} else {
			// A null successor only cuts the existing link without joining neighbours.
			List oldSuccessors= message.getSuccessors();
			if(oldSuccessors != null && oldSuccessors.size() > 0) {
				CommunicationMessage oldSuccessor= (CommunicationMessage)oldSuccessors.get(0);
				EntityStore.notifyEntityModified(oldSuccessor);
				oldSuccessor.removePredecessor(message);
				EntityStore.notifyEntityModified(message);
				message.removeSuccessor(oldSuccessor);
			}
		}
	}

	public void delete() {
		// Runs before createHandler is used for the action further down.
		ComponentRegistry.setModel(store);
		EntityStore.notifyEntityModified(message);
		// Delete from interaction
		if(message.getInteraction() != null) {
			EntityStore.notifyEntityModified(message.getInteraction());
			message.getInteraction().removeMessage(message);
			message.setInteraction(null);
		}
		// Disconnect from the CommunicationChannel
		AssociationRole channel= message.getCommunicationConnection();
		if (channel != null) {
			EntityStore.notifyEntityModified(channel);
			channel.removeMessage(message);
			message.setCommunicationConnection(null);
		}
		// Disconnect from predecessors and successors
		detach();
		// detach has already joined the neighbours, so the chain stays continuous.
		setSender(null);
		setReceiver(null);
		setActivator(null);
		// The action is deleted through the handler the registry supplies; when none is supplied
		// only the message's link to it is cleared.
		ElementEditor action= ComponentRegistry.createHandler(message.getAction());
		if (action != null) {
			action.delete();
		}
		setAction(null);
		// ModelElementEditor.delete runs last and removes stereotypes, namespace ownership,
		// presentations, dependencies, annotations, tagged values and residences.
		super.delete();
	}

	public void detach() {
		// Disconnect the predecessor and successor
		List predecessors= message.getPredecessors();
		List successors= message.getSuccessors();
		// With both neighbours present the message is cut out and they are joined directly: P→M→S
		// becomes P→S. With only one neighbour that link is just removed.
		if(predecessors != null && predecessors.size() > 0 && successors != null && successors.size() > 0) {
			CommunicationMessage predecessor= (CommunicationMessage)predecessors.get(0);
			CommunicationMessage successor= (CommunicationMessage)successors.get(0);
			EntityStore.notifyEntityModified(predecessor);
			EntityStore.notifyEntityModified(successor);
			EntityStore.notifyEntityModified(message);
			predecessor.removeSuccessor(message);
			successor.removePredecessor(message);
			message.removePredecessor(predecessor);
			message.removeSuccessor(successor);
			predecessor.addSuccessor(successor);
			successor.addPredecessor(predecessor);
		} else if(predecessors != null && predecessors.size() > 0) {
			CommunicationMessage predecessor= (CommunicationMessage)predecessors.get(0);
			EntityStore.notifyEntityModified(predecessor);
			EntityStore.notifyEntityModified(message);
			predecessor.removeSuccessor(message);
			message.removePredecessor(predecessor);
		} else if(successors != null && successors.size() > 0) {
			CommunicationMessage successor= (CommunicationMessage)successors.get(0);
			EntityStore.notifyEntityModified(successor);
			EntityStore.notifyEntityModified(message);
			successor.removePredecessor(message);
			message.removeSuccessor(successor);
		}
	}
	/**
	 * @param name
	 */
	public void setName(String name) {
		applyName(name, message.getNamespace());
	}
	/**
	 * @param name
	 * @param namespace
	 */
	public void applyName(String name, Namespace namespace) {
		// The guard is the text between '[' and ']'; the text after ']' becomes the action's name.
		String messageName= name;
		// Example: "[x > 0] send" gives guard "x > 0" and action name "send"; "send" without
		// brackets gives no guard and the whole text.
		String guard= null;
		Argument returnValue= null;
		int startGuard= messageName.indexOf('[');
		int endGuard= messageName.lastIndexOf(']');

		if (startGuard != -1 && endGuard != -1) {
			guard= messageName.substring(startGuard +1, endGuard).trim();
		}

		// With no ']' endGuard is -1, so the substring starts at 0; text with '[' but no ']'
		// leaves guard null and uses the whole string.
		String messageName2= messageName.substring(endGuard + 1, messageName.length()).trim();

		ActionHelper helper= new ActionHelper(store, message.getAction());
		helper.setName(messageName2);
		// A null guard leaves the current guard; "[]send" gives an empty guard text, which removes
		// it.
		setGuardText(guard);
		// The message keeps the full text, brackets included, while the action gets only the part
		// after ']'.
		super.setName(name);
	}
	/**
	 * @param text
	 */
	public void setGuardText(String text) {
		// Null leaves the guard, the empty string removes it, and other text creates a new guard,
		// with setGuard deleting the old one.
		if (text == null) {
			// No guard specified
			return;
		} else if(text.equals("")) {//$NON-NLS-1$
			// Remove the guard
			setGuard(null);
		} else {
			 // Parse the guards text
			GuardEditor guardBuilder= new GuardEditor(store);
			// The guard is created first, then named with the text.
			Guard guard= guardBuilder.createGuard();
			guardBuilder.setName(text);
			setGuard(guard);
		}
	}
	/**
	 * @param guard
	 */
	public void setGuard(Guard guard) {
		EntityStore.notifyEntityModified(message);
		// Remove any old guard presentation
		Guard oldGuard= message.getGuard();
		// The old guard is deleted through its registry handler before the new one is attached, so
		// a null argument just removes the guard.
		if (oldGuard != null) {
			ComponentRegistry.setModel(store);
			ElementEditor guardRep= ComponentRegistry.createHandler(oldGuard);
			if (guardRep != null) {
				guardRep.delete();
			}
		}
		markChanged(message);
		// Attach the new guard element to this message
		message.setGuard(guard);
	}
	/**
	 * @param value
	 */
	public void setReturnValue(String value) {
		// Null leaves the return value unchanged; an empty string is stored as given.
		if (value == null) {
			// No return value specified
			return;
		}
		EntityStore.notifyEntityModified(message);
		message.setReturnValue(value);
	}
	/**
	 * @param newActivator
	 */
	public void changeActivator(CommunicationMessage newActivator) {
		// Reference comparison: only a different activator object unlinks the message. Unlike
		// detach, the neighbours are not joined, so P→M→S leaves P, M and S with no links between
		// them.
		if (message.getActivator() != newActivator) {
			// Disconnect from successor and predecessor
			setPredecessor(null);
			setSuccessor(null);
		}
		setActivator(newActivator);
	}
	/**
	 * @param asynchronous
	 */
	public void setAsynchronous(boolean asynchronous) {
		// The message must have an action; the flag lives on the action, not the message.
		Action action= message.getAction();
		// Notify the observer
		EntityStore.notifyEntityModified(action);
		// Sets the flag to the given value.
		action.setAsynchronous(asynchronous);
	}
	/**
	 * @return Hashtable
	 */
	public Hashtable getProperties() {
		// Starts from the inherited n0 and d0 entries; n0 is overwritten with the action's name
		// when there is an action.
		Hashtable table= super.getProperties();
		if (message != null) {
			// Name
			if(message.getAction() != null) {
				table.put("n0", message.getAction().getNameString()); //$NON-NLS-1$
			}

			// o7 holds the Operation object itself, or the placeholder text when there is none.
			Operation operation= message.getAction() == null ? null : message.getAction().getOperation();
			if (operation != null) {
				table.put("o7", operation); //$NON-NLS-1$
			} else {
				table.put("o7", "<<Unspecified>>"); //$NON-NLS-1$ //$NON-NLS-2$
			}

			CommunicationMessage activator= message.getActivator();
			if (activator == null) {
				// a14 holds the activator's name, or an empty string.
				table.put("a14", ""); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				table.put("a14", activator.getNameString()); //$NON-NLS-1$
			}

			List actualArguments= message.getAction() == null ? Collections.EMPTY_LIST : message.getAction().getActualArguments();
			// a9 holds the argument bodies joined without separators: "x" and "y" give "xy"; no
			// action gives an empty string.
			table.put("a9", joinArguments(actualArguments)); //$NON-NLS-1$

			Guard guard= message.getGuard();
			if (guard == null) {
				// Missing guard and return value become empty strings, which applyProperties reads
				// as removing the guard and as an empty return value.
				table.put("m7", ""); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				table.put("m7", guard.getNameString()); //$NON-NLS-1$
			}

			String returnValue= message.getReturnValue();
			if (returnValue == null) {
				table.put("m9", ""); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				table.put("m9", returnValue); //$NON-NLS-1$
			}

			// Without an action the message is reported as synchronous.
			if (message.getAction() != null && message.getAction().isAsynchronous()) {
				table.put("a10", "ASYNCRONOUS"); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				table.put("a10", "SYNCRONOUS"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return table;
	}
	/**
	 * @param table
	 */
	public void applyProperties(Hashtable table) {
		// Operation
		Object newOperation = table.get("o7"); //$NON-NLS-1$
		// The message must have an action; it is dereferenced in the argument and a10 steps below.
		Action action = message.getAction();
		ActionHelper faction= new ActionHelper(store, action);
		// Any o7 value that is not an Operation, including the placeholder text, takes the name
		// from n0 and clears the operation.
		if(newOperation instanceof Operation) {
			faction.setOperation((Operation)newOperation);
			// Set our name
			super.setName(newOperation.toString());
			// Set the action's name
			faction.setName(newOperation.toString());
		} else {
			// Name
			String name= (String)table.get("n0"); //$NON-NLS-1$
			// Set our name
			super.setName(name);
			// Set the action's name
			faction.setName(name);
			faction.setOperation(null);
		}
		// activator
		Object newActivator= table.get("a14"); //$NON-NLS-1$
		// A missing a14 key leaves the activator alone; any other non-null value that is not a
		// message clears it through changeActivator(null).
		if(newActivator != null && newActivator instanceof CommunicationMessage) {
			changeActivator((CommunicationMessage)newActivator);
		} else if(newActivator != null) {
			changeActivator(null);
		}
		// predecessor
		Object newPredecessor= table.get("p6"); //$NON-NLS-1$
		// p6 follows the same rule: a message becomes the predecessor, another non-null value
		// removes the link, a missing key changes nothing.
		if(newPredecessor != null && newPredecessor instanceof CommunicationMessage) {
			setPredecessor((CommunicationMessage)newPredecessor);
		} else if(newPredecessor != null) {
			setPredecessor(null);
		}

		// Recalculate the message numbers in the collaboration diagram of the first presentation.
		List presentations= message.getPresentations();
		// Only the first presentation's diagram is renumbered, and only when it is a collaboration
		// diagram; this runs after the activator and predecessor have been applied.
		if(presentations != null && presentations.size() > 0) {
			UPresentation presentation= (UPresentation)presentations.get(0);
			Diagram diagram= presentation.getDiagram();
			if(diagram instanceof CollaborationDiagram) {
				CollaborationDiagramEditor numberer= new CollaborationDiagramEditor();
				numberer.setElement(diagram);
				numberer.renumberMessages();
			}
		}

		// Guard
		String guardText= (String)table.get("m7"); //$NON-NLS-1$
		// An empty or missing m7 removes the guard; other text replaces it with a new guard.
		if(guardText != null && !guardText.equals("")) {//$NON-NLS-1$
			setGuardText(guardText);
		} else {
			setGuard(null);
		}
		// arg list
		String argText= (String)table.get("a9"); //$NON-NLS-1$
		if (argText != null) {
			List actualArguments= action.getActualArguments();
			Argument argument= null;
			Object[] actualArray = actualArguments.toArray();
			// An empty argument text or an unnamed action removes every argument. Otherwise, unless
			// it matches the current arguments, the text goes into the first argument, which is
			// created if there is none.
			if (argText.equals("") || action.getNameString().equals("")) {//$NON-NLS-1$ //$NON-NLS-2$
				for (int i = 0; i < actualArray.length; i++) {
					//Argument の削除
					argument = (Argument)actualArray[i];
					ArgumentEditor faguement=new ArgumentEditor(store, argument);
					faguement.delete();
					EntityStore.notifyEntityModified(action);
					action.removeAllActualArguments();
				}
			} else if (!argText.equals(joinArguments(actualArguments))) {
				// Text equal to the joined current bodies does nothing; otherwise the whole text
				// goes into the first argument, so "a, b" becomes one body "a, b" and later
				// arguments stay as they are.
				if(actualArguments.size() > 0) {
					argument= (Argument)actualArguments.get(0);
				} else {
					// argument is still null here; createArgument builds a new one, which is then
					// added to the action.
					ArgumentEditor faguement=new ArgumentEditor(store, argument);
					argument=faguement.createArgument();

					EntityStore.notifyEntityModified(action);
					action.addActualArgument(argument);
				}
				// The text is wrapped as an uninterpreted expression body, the form joinArguments
				// reads back.
				UUninterpreted body= new UUninterpreted(argText);
				UExpression value= new UExpression(body);

				EntityStore.notifyEntityModified(argument);
				argument.setValue(value);
			}
		}
		// Return value
		String returnValue= (String)table.get("m9"); //$NON-NLS-1$
		// A missing m9 keeps the return value; an empty string is stored.
		if (returnValue != null) {
			setReturnValue(returnValue);
		}
		// Asynchronous flag
		if (table.get("a10") != null) { //$NON-NLS-1$
			EntityStore.notifyEntityModified(action);
			// Only an exact match of ASYNCHRONOUS_LABEL sets asynchronous; any other non-null
			// value, such as the synchronous label, clears it.
			if (table.get("a10").equals(ASYNCHRONOUS_LABEL)) { //$NON-NLS-1$
				action.setAsynchronous(true);
			} else {
				action.setAsynchronous(false);
			}
		}
	}

	/**
	 * Concatenates each argument's value body in list order; an empty list yields an empty string,
	 * and each argument must have a value with a body.
	 */
	private static String joinArguments(List actualArguments) {
		String str= ""; //$NON-NLS-1$
		for (int i= 0; i < actualArguments.size(); i++) {
			str= str + ((Argument)actualArguments.get(i)).getValue().getBody().getBody();
		}
		return str;
	}

	/**
	 * Unlinks this entity from its modelelement.
	 */
	public void clear() {
		// The inherited clear keeps ownership, stereotype, constraints and tagged values in the
		// store; this adds the action, linked back to the message, and the guard.
		super.clear();
		
		// Now store all relevant model elements
		Action action= message.getAction();
		action.setMessage(message);
		store.addEntity(action);
		ActionHelper actionHelper= new ActionHelper(store, action);
		actionHelper.clear();

		if (message.getGuard() != null) {
			store.addEntity(message.getGuard());
		}

		// unlink the predecessors, successors and activator 
		message.setActivator(null);
		// These links are cleared on the message only, without notifyEntityModified and without
		// touching the other ends' inverse lists.
		message.setSender(null);
		message.setReceiver(null);
		message.removeAllPredecessors();
		message.removeAllSuccessors();
	}
}
