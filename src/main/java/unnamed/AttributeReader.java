/*
 * Edits a single attribute model element held in an entity store, building on the general editing
 * in AttributeEditor. The creation methods make a new attribute, register it in the store, give it
 * a namespace and make it the current element. Later setters first report the attribute as
 * modified and mark its related elements changed through onInit, and only then write the new
 * value. getProperties and applyProperties turn visibility, initial value, owner scope and the
 * derived flag into a table and back, while delete and setName carry changes over to the
 * attribute's links and association end.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttributeImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.Hashtable;
import java.util.List;

public class AttributeReader extends AttributeEditor {
    /**
     * Typed copy of the current element; it is left as it was when setElement gets a
     * non-attribute.
     */
    private Attribute attribute2;

    public AttributeReader() {
    }

    public AttributeReader(EntityStore store) {
        super(store);
    }

    public AttributeReader(EntityStore store, Attribute entity) {
        super(store);
        this.setElement((ModelElement)entity);
    }

    @Override
    public void setElement(ModelElement em) {
        if (em instanceof Attribute || em == null) {
            this.attribute2 = (Attribute)em;
        }
        super.setElement(em);
    }

    @Override
    protected void onInit() {
        this.markChanged(this.attribute2.getOwner());
        this.markChanged(this.attribute2.getType());
        AssociationEnd end = this.attribute2.getAssociationEnd();
        if (end != null) {
            this.markChanged(end);
            this.markChanged(end.getAssociation());
        }
        List links = this.attribute2.getAllAttributeLinks();
        for (int i = 0; links != null && i < links.size(); ++i) {
            this.markChanged((ModelElement)links.get(i));
        }
    }

    /**
     * The new attribute is added to the store before it gets a namespace and becomes the current
     * element, and setType runs after setElement because it acts on the current element.
     */
    public Attribute createAttribute(Classifier owner, Classifier type) {
        UAttributeImp attr = new UAttributeImp();
        this.store.addEntity(attr);
        this.setNamespace(owner, attr);
        this.setElement((ModelElement)attr);
        this.setType(type);
        return this.attribute2;
    }

    public Attribute createNamedAttribute(Classifier type, String name) {
        UAttributeImp attr = new UAttributeImp();
        this.store.addEntity(attr);
        // No owner is given here, so the namespace is set with null.
        this.setNamespace(null, attr);
        this.setElement((ModelElement)attr);
        this.setType(type);
        this.setName(name);
        return this.attribute2;
    }

    public Attribute createTypedAttribute(Classifier owner, Classifier type, String name) {
        this.createAttribute(owner, type);
        this.setName(name);
        return this.attribute2;
    }

    public void setInitialValue(String value) {
        EntityStore.notifyEntityModified(this.attribute2);
        this.onInit();
        // A null value is stored as an empty expression, so getInitialValue afterwards returns an
        // empty string rather than null.
        if (value == null) {
            value = "";
        }
        UExpression expr = new UExpression(new UUninterpreted(value));
        this.attribute2.setInitialValue(expr);
    }

    public String getInitialValue() {
        // Returns null if the attribute has no initial-value expression.
        UExpression expr = this.attribute2.getInitialValue();
        return expr == null ? null : expr.getBody().getBody();
    }

    public void setVisibility(UVisibilityKind visibility) {
        EntityStore.notifyEntityModified(this.attribute2);
        this.onInit();
        this.attribute2.setVisibility(visibility);
    }

    public UVisibilityKind getVisibility() {
        return this.attribute2.getVisibility();
    }

    public void setOwnerScope(UScopeKind ownerScope) {
        EntityStore.notifyEntityModified(this.attribute2);
        this.onInit();
        this.attribute2.setOwnerScope(ownerScope);
    }

    public UScopeKind getOwnerScope() {
        return this.attribute2.getOwnerScope();
    }

    @Override
    public void applyProperties(Hashtable saved) {
        // The keys must match getProperties. A missing key leaves that property unchanged. This
        // class's properties are applied before super.applyProperties.
        UVisibilityKind visibility = (UVisibilityKind)saved.get("v1");
        if (visibility != null) {
            this.setVisibility(visibility);
        }
        String initialValue = (String)saved.get("i4");
        if (initialValue != null) {
            this.setInitialValue(initialValue);
        }
        UScopeKind ownerScope = (UScopeKind)saved.get("o2");
        if (ownerScope != null) {
            this.setOwnerScope(ownerScope);
        }
        Boolean isDerived = (Boolean)saved.get("i44");
        if (isDerived != null) {
            this.setDerived(isDerived);
        }
        super.applyProperties(saved);
    }

    @Override
    public Hashtable getProperties() {
        // Starts from the superclass table and adds only the entries whose value is not null.
        Hashtable saved = super.getProperties();
        UVisibilityKind visibility = this.getVisibility();
        if (visibility != null) {
            saved.put("v1", visibility);
        }
        String initialValue = this.getInitialValue();
        if (initialValue != null) {
            saved.put("i4", initialValue);
        }
        UScopeKind ownerScope = this.getOwnerScope();
        if (ownerScope != null) {
            saved.put("o2", ownerScope);
        }
        // isDerived returns a primitive that is boxed here, so this value is never null and the
        // derived flag is always saved, as true or as false.
        Boolean isDerived = this.isDerived();
        if (isDerived != null) {
            saved.put("i44", isDerived);
        }
        return saved;
    }

    @Override
    public void delete() {
        List instances;
        Object[] instance_array;
        int j;
        // For every instance of the owning classifier, each of this attribute's links is detached
        // through an InstanceEditor for that instance and then deleted. The lists are copied to
        // arrays first, so the loops walk a fixed snapshot while links are deleted.
        if ((Classifier)this.attribute2.getNamespace() != null && (instances = ((Classifier)this.attribute2.getNamespace()).getClassifierInv()) != null) {
            instance_array = instances.toArray();
            for (j = 0; j < instance_array.length; ++j) {
                int k;
                Instance instance = (Instance)instance_array[j];
                InstanceEditor objBase = new InstanceEditor(this.store, instance);
                List link_array = this.attribute2.getAllAttributeLinks();
                if (link_array == null) continue;
                Object[] links = link_array.toArray();
                for (k = 0; k < links.length; ++k) {
                    AttributeLink link = (AttributeLink)links[k];
                    objBase.detachLink(link);
                    AttributeLinkEditor me = new AttributeLinkEditor(this.store, link);
                    me.delete();
                }
            }
        }
        // The association end's editor removes this attribute as a qualifier before the superclass
        // deletes the element itself.
        AssociationEnd end = this.attribute2.getAssociationEnd();
        if (end != null) {
            AssociationEndEditor endEditor = (AssociationEndEditor)ComponentRegistry.createHandler(end);
            endEditor.removeQualifier(this.attribute2);
        }
        super.delete();
    }

    @Override
    public void setName(String name) {
        // After the rename, every attribute link gets the new name as its value name.
        super.setName(name);
        List values = this.attribute2.getAllAttributeLinks();
        if (values != null) {
            for (int i = 0; i < values.size(); ++i) {
                AttributeLink qualValue = (AttributeLink)values.get(i);
                AttributeLinkEditor valueEditor = new AttributeLinkEditor(this.store, qualValue);
                valueEditor.setValueName(name);
            }
        }
    }

    public boolean isDerived() {
        // True only when a tagged value named derive exists and its body is exactly the string
        // true; any other body, or no tag at all, gives false.
        TaggedValue tv = this.getTaggedValue("derive");
        if (tv != null && tv.getValue().getBody().equals("true")) {
            return true;
        }
        return false;
    }

    /**
     * isDerived must not be null. True calls setTaggedValue only when there is no tag or its body
     * is not already true; false deletes an existing tag and does nothing when there is none.
     */
    public void setDerived(Boolean isDerived) {
        TaggedValue tv = this.getTaggedValue("derive");
        if (tv != null) {
            if (isDerived.booleanValue()) {
                if (!tv.getValue().getBody().equals("true")) {
                    this.setTaggedValue("derive", "true");
                }
            } else {
                TaggedValueEditor remover = new TaggedValueEditor(this.store, tv);
                remover.delete();
            }
        } else if (isDerived.booleanValue()) {
            this.setTaggedValue("derive", "true");
        }
    }

    public void setAssociationEnd(AssociationEnd value) {
        // Same order as the other setters: report the change and mark related elements before
        // writing the new value.
        EntityStore.notifyEntityModified(this.attribute2);
        this.onInit();
        this.attribute2.setAssociationEnd(value);
    }
}
