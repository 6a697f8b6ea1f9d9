package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAttributeLinkImp;

import java.util.Hashtable;

/**
 * Editor for an AttributeLink link, keeping the attribute's inverse list and the owning instance
 * in step.
 */
public class AttributeLinkEditor extends ModelElementEditor {

	private AttributeLink attributeLink;

	public AttributeLinkEditor() {
	}

	/**
	 * @param store
	 */
	public AttributeLinkEditor(EntityStore store) {
		super(store);
	}

	public AttributeLinkEditor(EntityStore store, AttributeLink attributeLink) {
		super(store);
		setElement(attributeLink);
	}

	/**
	 * @param attributeLink
	 */
	public void setElement(ModelElement attributeLink) {
		if (attributeLink instanceof AttributeLink || attributeLink == null) {
			this.attributeLink= (AttributeLink)attributeLink;
		}
		super.setElement(attributeLink);
	}

	protected void refreshInstance() {
		// Fails with a NullPointerException when no link has been set.
		markChanged(attributeLink.getInstance());
	}

	/**
	 * @param instance
	 * @return the new attribute link
	 */
	public AttributeLink createAttributeLink(Instance instance) {
		UAttributeLinkImp link= new UAttributeLinkImp();
		store.addEntity(link);

		// Establish a presentation
		setElement(link);

		// Connect the link to the instance
		new InstanceEditor(store, instance).attachLink(link);

		return link;
	}

	/**
	 * @param instance
	 * @param attribute
	 * @return the new attribute link
	 */
	public AttributeLink createAttributeLinkFor(Instance instance, Attribute attribute) {
		// Creates the link, binds the attribute, names the link after the attribute, and gives it
		// a new empty-named value instance.
		AttributeLink link= createAttributeLink(instance);
		setAttribute(attribute);
		setName(attribute.getNameString());
		setValueName(""); //$NON-NLS-1$

		return link;
	}
	/**
	 * @param attribute
	 */
	public void setAttribute(Attribute attribute) {
		// The link leaves the old attribute's list before joining the new one; null only detaches
		// it.
		Attribute oldAttribute= attributeLink.getAttribute();
		if (oldAttribute != null) {
			EntityStore.notifyEntityModified(oldAttribute);
			oldAttribute.removeAttributeLink(attributeLink);
		}
		EntityStore.notifyEntityModified(attributeLink);
		refreshInstance();
		attributeLink.setAttribute(attribute);
		if (attribute != null) {
			EntityStore.notifyEntityModified(attribute);
			attribute.addAttributeLink(attributeLink);
		}
	}

	public void delete() {
		// The attribute is unbound while the link is still attached to its instance; the value is
		// released after the instance detaches it.
		setAttribute(null);
		Instance instance= attributeLink.getInstance();
		refreshInstance();
		if (instance != null) {
			new InstanceEditor(store, instance).detachLink(attributeLink);
		}
		setValue(null);
		super.delete();
	}
	/**
	 * @param value
	 */
	public void setValue(Instance value) {
		Instance oldValue= attributeLink.getValue();
		if (oldValue != null) {
			// The old value instance is deleted outright, not just unlinked, so a value must never
			// be shared between links.
			new InstanceEditor(store, oldValue).delete();
		}
		EntityStore.notifyEntityModified(attributeLink);
		refreshInstance();
		attributeLink.setValue(value);
	}

	/**
	 * @param name
	 */
	public void setValueName(String name) {
		// Always creates a new value instance, even for the same name, and the previous one is
		// deleted in setValue.
		refreshInstance();
		InstanceEditor helper= new InstanceEditor(store);
		Instance newValue= helper.createInstance(null, null);
		helper.setName(name);
		setValue(newValue);
	}
	/**
	 * @return the value instance
	 */
	public Instance getValue() {
		return attributeLink.getValue();
	}

	/**
	 * @return Hashtable
	 */
	public Hashtable getProperties() {
		Hashtable table = super.getProperties();

		Instance value = getValue();
		if (value != null) {
			table.put("a23", value.getNameString()); //$NON-NLS-1$
		} else {
			table.put("a23", new String("")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return table;		
	}
	/**
	 * @param table
	 */
	public void setProperties(Hashtable table) {
		// A missing "a23" keeps the current value; an empty string still creates a new,
		// empty-named instance.
		String name= (String)table.get("a23"); //$NON-NLS-1$
		if (name != null) {
			setValueName(name);
		}
		
		super.applyProperties(table);
	}

	/**
	 * Unlinks this entity from its modelelement.
	 */
	public void clear() {
		super.clear();
		
		// Now store all relevant model elements
		Instance value = attributeLink.getValue();
		// The value and the attribute's back reference are restored after the superclass unlink.
		if (value != null) {
			store.addEntity(value);
		}
		Attribute attribute= attributeLink.getAttribute();
		if (attribute != null) {
			EntityStore.notifyEntityModified(attribute);
			attribute.addAttributeLink(attributeLink);
		}
	}
}
