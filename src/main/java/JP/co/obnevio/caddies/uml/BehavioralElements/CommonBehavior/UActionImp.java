/*
 * Models one action: its type number, whether it is asynchronous, its ordered argument list, and
 * single links to action states, a transition, a message, an operation, a classifier and an
 * association. Setters assign the value and call setChanged. storeState writes each value into a
 * Hashtable shared with the superclass, and putLink pairs each link with a TRUE or FALSE presence
 * flag. restoreState reads the values back and uses isLinkRestored so that a link saved as null is
 * cleared again. clone copies the arguments, and readObject makes sure the argument list is never
 * null after deserialization.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.Action;
import unnamed.ActionState;
import unnamed.Argument;
import unnamed.Association;
import unnamed.Classifier;
import unnamed.CommunicationMessage;
import unnamed.Operation;
import unnamed.Transition;
import unnamed.UIUtil;

/**
 * アクションモデルクラスです。<BR>
 * The action type is the number ActionHelper gives it (0 create, 1 call, 2 send, 4 create
 * entity, 6 destroy); a message whose action is of type 2 is a return message. The states,
 * transition, message and operation keep the other side of
 * their links; the handlers set both sides.
 */
public class UActionImp extends UModelElementImp implements Action {

	public static final long serialVersionUID = 3894103765386547116L;

	protected boolean asynchronous = false;

	/**
	 * Arguments keep the order in which they were added, and duplicates are allowed because add
	 * does not check for them.
	 */
	protected Vector actualArguments = new Vector();

	protected ActionState entryInv = null;

	protected ActionState exitInv = null;

	protected ActionState doActivityInv = null;

	protected Transition effectInv = null;

	protected CommunicationMessage message = null;

	/** A plain action (ActionHelper.createAction: a return message) is of type 2. */
	protected int actionType = 2;

	protected Operation operation = null;

	protected Classifier instantiation = null;

	protected Association signal = null;

	public boolean isAsynchronous() {
		return asynchronous;
	}

	public void setAsynchronous(boolean asynchronous) {
		this.asynchronous = asynchronous;
		setChanged();
	}

	public List getActualArguments() {
		// Returns the vector itself, not a copy, so a caller sees later additions and can change
		// the list directly.
		return actualArguments;
	}

	public void addActualArgument(Argument argument) {
		actualArguments.add(argument);
		setChanged();
	}

	public void removeAllActualArguments() {
		actualArguments.clear();
		setChanged();
	}

	public void setEntryInv(ActionState entryInv) {
		this.entryInv = entryInv;
		setChanged();
	}

	public ActionState getEntryInv() {
		return entryInv;
	}

	public void setExitInv(ActionState exitInv) {
		this.exitInv = exitInv;
		setChanged();
	}

	public ActionState getExitInv() {
		return exitInv;
	}

	public void setDoActivityInv(ActionState doActivityInv) {
		this.doActivityInv = doActivityInv;
		setChanged();
	}

	public ActionState getDoActivityInv() {
		return doActivityInv;
	}

	public void setEffectInv(Transition effectInv) {
		this.effectInv = effectInv;
		setChanged();
	}

	public Transition getEffectInv() {
		return effectInv;
	}

	public void setMessage(CommunicationMessage message) {
		this.message = message;
		setChanged();
	}

	public CommunicationMessage getMessage() {
		return message;
	}

	/**
	 * No range check is made: any int is stored exactly as given.
	 */
	public void setActionType(int actionType) {
		this.actionType = actionType;
		setChanged();
	}

	public int getActionType() {
		return actionType;
	}

	public void setOperation(Operation operation) {
		this.operation = operation;
		setChanged();
	}

	public Operation getOperation() {
		return operation;
	}

	public void setInstantiation(Classifier instantiation) {
		this.instantiation = instantiation;
		setChanged();
	}

	public Classifier getInstantiation() {
		return instantiation;
	}

	public Association getSignal() {
		return signal;
	}

	public void storeState(Hashtable states) {
		super.storeState(states);
		states.put("a40", Boolean.valueOf(asynchronous));
		// Stored as an Integer so that restoreState can tell a missing entry (null) apart from a
		// saved value.
		states.put("a42", Integer.valueOf(actionType));
		if (null != actualArguments) {
			// A clone is stored so that later edits to the arguments leave this snapshot
			// unchanged.
			states.put("a41", actualArguments.clone());
		}
		// Each link gets a presence flag, so that restoreState can clear a link that was null
		// when saved.
		putLink(states, "e41", "i80", entryInv);
		putLink(states, "e42", "i81", exitInv);
		putLink(states, "d40", "i82", doActivityInv);
		putLink(states, "e43", "i83", effectInv);
		putLink(states, "m40", "i84", message);
		putLink(states, "o40", "i85", operation);
		putLink(states, "i86", "i87", instantiation);
		putLink(states, "s41", "i88", signal);
	}

	public void restoreState(Hashtable states) {
		Boolean async = (Boolean) states.get("a40");
		if (null != async) {
			asynchronous = async.booleanValue();
		}
		Integer type = (Integer) states.get("a42");
		if (null != type) {
			actionType = type.intValue();
		}
		Vector args = (Vector) states.get("a41");
		if (null != args) {
			// The list is cloned again on the way back, so the same snapshot can be restored more
			// than once without sharing a vector with the live action.
			actualArguments = (Vector) args.clone();
		}
		// For example, with e41 absent and i80 FALSE the check passes, get returns null and
		// entryInv is cleared; with e41 absent and i80 TRUE or missing, the current link is kept.
		if (isLinkRestored(states, "e41", "i80")) {
			entryInv = (ActionState) states.get("e41");
		}
		if (isLinkRestored(states, "e42", "i81")) {
			exitInv = (ActionState) states.get("e42");
		}
		if (isLinkRestored(states, "d40", "i82")) {
			doActivityInv = (ActionState) states.get("d40");
		}
		if (isLinkRestored(states, "e43", "i83")) {
			effectInv = (Transition) states.get("e43");
		}
		if (isLinkRestored(states, "m40", "i84")) {
			message = (CommunicationMessage) states.get("m40");
		}
		if (isLinkRestored(states, "o40", "i85")) {
			operation = (Operation) states.get("o40");
		}
		if (isLinkRestored(states, "i86", "i87")) {
			instantiation = (Classifier) states.get("i86");
		}
		if (isLinkRestored(states, "s41", "i88")) {
			signal = (Association) states.get("s41");
		}
		// The superclass part is restored last, after this class's own fields.
		super.restoreState(states);
	}

	private static void putLink(Hashtable states, String key, String flag, Object value) {
		// A null link writes only the FALSE flag, because Hashtable.put rejects a null value with
		// a NullPointerException.
		if (null != value) {
			states.put(key, value);
			states.put(flag, Boolean.TRUE);
		} else {
			states.put(flag, Boolean.FALSE);
		}
	}

	/**
	 * True when the table holds the link, or a FALSE flag saying it was null.
	 */
	private static boolean isLinkRestored(Hashtable states, String key, String flag) {
		// The key is tested first, so a link that is present wins even when the flag says FALSE.
		return states.get(key) != null || Boolean.FALSE.equals(states.get(flag));
	}

	public Object clone() {
		UActionImp myClone = (UActionImp) super.clone();
		// The arguments belong to the action and are copied; the linked elements stay shared.
		myClone.actualArguments = UIUtil.cloneObservables(actualArguments);
		return myClone;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// defaultReadObject leaves the field null when the stream carries no value for it; the
		// empty vector keeps getActualArguments and addActualArgument from meeting a null list.
		if (actualArguments == null) {
			actualArguments = new Vector();
		}
	}
}
