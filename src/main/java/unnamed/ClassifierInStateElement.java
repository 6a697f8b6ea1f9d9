package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInStateImp;

import java.util.Hashtable;
import java.util.List;

public class ClassifierInStateElement extends ClassifierEditor {
	protected ClassifierInState classifierInState;

	public ClassifierInStateElement() {
	}

	public ClassifierInStateElement(EntityStore store) {
		super(store);
	}

	public ClassifierInStateElement(EntityStore store, ClassifierInState classifierInState) {
		super(store);
		setElement((Element)classifierInState);
	}

	public void setElement(Element element) {
		// A null element clears the field. Any other non-ClassifierInState leaves it unchanged.
		if (element instanceof ClassifierInState || element == null) {
			this.classifierInState = (ClassifierInState)element;
		}
		super.setElement(element);
	}

	public ClassifierInState createElement(Namespace namespace) {
		UClassifierInStateImp newClassifierInState = new UClassifierInStateImp();
		// The new element is registered in the store before it becomes this presentation's
		// element.
		store.addEntity(newClassifierInState);
		setElement((Element)newClassifierInState);
		return newClassifierInState;
	}

	public ClassifierInState createNamedElement(Namespace namespace, String name) {
		ClassifierInState element = createElement(namespace);
		// setName applies to the element just created, since createElement made it current.
		setName(name);
		return element;
	}

	public void addInState(State element) {
		// Both directions are linked: the in-state on this element and the inverse on the state,
		// each after a notification.
		EntityStore.notifyEntityModified(classifierInState);
		classifierInState.addInState(element);
		EntityStore.notifyEntityModified(classifierInState);
		element.addInStateInv(classifierInState);
	}

	public void removeInState(State element) {
		EntityStore.notifyEntityModified(classifierInState);
		classifierInState.removeInState(element);
		onInit();
	}

	public void delete() {
		ComponentRegistry.setModel(store);
		EntityStore.notifyEntityModified(classifierInState);
		ElementEditor adapter = null;
		Classifier type = null;
		// The type's presentation and every in-state presentation are deleted before this one,
		// iterating over an array snapshot.
		type = classifierInState.getType();
		if (type != null) {
			adapter = ComponentRegistry.createHandler(type);
			if (adapter != null) {
				adapter.delete();
			}
		}

		Object[] endObj = classifierInState.getInStates().toArray();
		for (int i=0; i < endObj.length; i++) {
			adapter = ComponentRegistry.createHandler((State)endObj[i]);
			if (adapter != null) {
				adapter.delete();
			}
		}
		super.delete();
	}

	public void applyProperties(Hashtable table) {
		State element = (State)table.get("i15");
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
		// Each in-state's inverse links are reset to point only to this element, and the state is
		// added to the store again.
		for (int i=0; i < list.size(); i++) {
			State inCl = (State)list.get(i);
			inCl.removeAllInStateInv();
			inCl.addInStateInv(classifierInState);
			store.addEntity(inCl);
		}
	}
}
