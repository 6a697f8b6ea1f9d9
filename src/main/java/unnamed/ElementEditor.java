/*
 * Base of the element editors: binds one model element and the EntityStore holding it, lets
 * subclasses read and apply its properties as a Hashtable, and deletes it or marks it changed.
 * setOwner and setElement must both run before delete. Release clears both through the setters, so
 * subclass overrides see the null too.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElementImp;

import java.util.Hashtable;

// コンポーネント表示アダプター

public abstract class ElementEditor {
	public ElementEditor() {
	}

	public ElementEditor(EntityStore entitystore) {
		store = entitystore;
	}

	public void setOwner(EntityStore entitystore) {
		store = entitystore;
	}

	/**
	 * Needs both store and the element set, and the element must be a UElementImp; notification
	 * comes before observers are cleared and the entity is removed.
	 */
	public void delete() {
		EntityStore.notifyEntityModified(componentPresentation);
		((UElementImp)componentPresentation).deleteObservers();
		store.removeEntity(componentPresentation);
	}

	public void setName(String s) {
	}

	public String getName() {
		return null;
	}

	public void setStereotype(String s) {
	}

	public void setDefinition(String s) {
	}

	public void setElement(ModelElement element) {
		componentPresentation = element;
	}

	public abstract Hashtable getProperties();

	public abstract void applyProperties(Hashtable hashtable);

	/**
	 * A null element is ignored. Otherwise the store is told of the change before the element is
	 * flagged changed, and the element must be a UElementImp or the cast fails.
	 */
	public void markChanged(ModelElement element) {
		if (element == null) {
			return;
		} else {
			EntityStore.notifyEntityModified(element);
			((UElementImp)element).setChanged();
			return;
		}
	}

	protected void onInit() {
	}

	protected void release() {
		setOwner(null);
		setElement(null);
	}

	public void clear() {
	}


	protected ModelElement componentPresentation;
	protected EntityStore store;
}
