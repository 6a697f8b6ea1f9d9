/*
 * Edits one classifier-in-state element kept in classifierInState. It creates the element in the
 * store, links and unlinks action states in both directions, deletes the element together with the
 * handlers of its type and states, and relinks the states on clear. The element must be set first,
 * through the constructor, setElement or createElement, because the other methods read the field.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInStateImp;

import java.util.Hashtable;
import java.util.List;

public class ClassifierInStateElement extends ClassifierEditor {
	protected ObjectType classifierInState;

	public ClassifierInStateElement() {
	}

	public ClassifierInStateElement(EntityStore store) {
		super(store);
	}

	public ClassifierInStateElement(EntityStore store, ObjectType classifierInState) {
		super(store);
		setElement((ModelElement)classifierInState);
	}

	/**
	 * Only an ObjectType or null replaces the field; any other element leaves the field unchanged
	 * but still goes to the superclass.
	 */
	public void setElement(ModelElement element) {
		if (element instanceof ObjectType || element == null) {
			this.classifierInState = (ObjectType)element;
		}
		super.setElement(element);
	}

	public ObjectType createElement(Namespace namespace) {
		UClassifierInStateImp newClassifierInState = new UClassifierInStateImp();
		store.addEntity(newClassifierInState);
		// The new element is made current here, so that createNamedElement's later setName call
		// applies to it.
		setElement((ModelElement)newClassifierInState);
		return newClassifierInState;
	}

	public ObjectType createNamedElement(Namespace namespace, String name) {
		ObjectType element = createElement(namespace);
		setName(name);
		return element;
	}

	public void addInState(ActionState element) {
		EntityStore.notifyEntityModified(classifierInState);
		classifierInState.addInState(element);
		EntityStore.notifyEntityModified(classifierInState);
		// Sets the inverse link too, so each state records this element.
		element.addInStateInv(classifierInState);
	}

	public void removeInState(ActionState element) {
		EntityStore.notifyEntityModified(classifierInState);
		classifierInState.removeInState(element);
		EntityStore.notifyEntityModified(element);
		element.removeInStateInv(classifierInState);
		onInit();
	}

	public void delete() {
		ComponentRegistry.setModel(store);
		EntityStore.notifyEntityModified(classifierInState);
		ElementEditor adapter = null;
		Classifier type = null;
		type = classifierInState.getType();
		if (type != null) {
			adapter = ComponentRegistry.createHandler(type);
			if (adapter != null) {
				adapter.delete();
			}
		}

		// Loops over the array that toArray returns, not over the live list, while each state's
		// handler is deleted.
		Object[] endObj = classifierInState.getInStates().toArray();
		for (int i=0; i < endObj.length; i++) {
			adapter = ComponentRegistry.createHandler((ActionState)endObj[i]);
			if (adapter != null) {
				adapter.delete();
			}
		}
		super.delete();
	}

	public void applyProperties(Hashtable table) {
		ActionState element = (ActionState)table.get("i15");
		if (element != null) {
			if (element.equals("")) {
				addInState(null);
			} else {
				addInState(element);
			}
		}
		super.applyProperties(table);
	}

	public void clear() {
		super.clear();
		List list = classifierInState.getInStates();
		// Each state's inverse links are cleared and then set back to this element alone, and the
		// state is re-added to the store.
		for (int i=0; i < list.size(); i++) {
			ActionState inCl = (ActionState)list.get(i);
			inCl.removeAllInStateInv();
			inCl.addInStateInv(classifierInState);
			store.addEntity(inCl);
		}
	}
}
