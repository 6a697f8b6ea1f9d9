package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRoleImp;

import java.util.Hashtable;

/**
 * Creates and edits a classifier role (Association): the lifeline of a sequence or collaboration
 * diagram, placed in a collaboration and based on a classifier.
 */
public class ClassifierRoleEditor extends ClassifierEditor
{
    /** Combo item and "b2" entry meaning "no base classifier". */
    public static final String NONE = "";

    /** Changes only when setElement receives an Association or null. */
    private Association classifierRole;

    public ClassifierRoleEditor()
    {
    }

    public ClassifierRoleEditor(EntityStore store)
    {
        super(store);
    }

    public ClassifierRoleEditor(EntityStore store, Association classifierRole)
    {
        super(store);
        setElement(classifierRole);
    }

    public void setElement(ModelElement element)
    {
        if (element instanceof Association || element == null)
        {
            classifierRole = (Association) element;
        }
        super.setElement(element);
    }

    /**
     * Creates a classifier role in the namespace (a collaboration), based on the classifier when
     * one is given, and makes it the current element.
     */
    public Association createClassifierRole(Namespace namespace, Classifier base)
    {
        UClassifierRoleImp role = new UClassifierRoleImp();
        // The role is registered with the store before it gets a namespace and a base.
        store.addEntity(role);
        setNamespace(namespace, role);
        // Must come before updateBase, which reads classifierRole.
        setElement(role);
        updateBase(base);
        return role;
    }

    /** Puts an existing classifier role (a pasted one) into the namespace. */
    public void attachToNamespace(Namespace namespace, ModelElement2 element)
    {
        // Unlike createClassifierRole, this sets no base and does not add the element to the
        // store.
        setElement(element);
        setNamespace(namespace, element);
    }

    /**
     * Replaces the base classifier on both sides; null leaves the role without a base.
     */
    public void updateBase(Classifier base)
    {
        Classifier old = classifierRole.getBase();
        // The same base, including both being null, changes nothing and marks nothing modified.
        if (old == base)
        {
            return;
        }
        if (old != null)
        {
            // Each entity is marked modified before it changes: the old base, then the role, then
            // the new base.
            EntityStore.notifyEntityModified(old);
            old.removeBaseInv(classifierRole);
        }
        EntityStore.notifyEntityModified(classifierRole);
        classifierRole.setBase(base);
        if (base != null)
        {
            EntityStore.notifyEntityModified(base);
            base.addBaseInv(classifierRole);
        }
    }

    /**
     * The package a class made for this role belongs in: that of the base classifier, or of the
     * role itself when it has no base.
     */
    public PackageElement getNamespaceOfBase()
    {
        Classifier base = classifierRole.getBase();
        if (base != null)
        {
            return findOwningDiagram(base);
        }
        return findOwningDiagram(classifierRole);
    }

    /** The role leaves its base before it is deleted. */
    public void delete()
    {
        // Detaching first removes the role from its old base's inverse list before deletion.
        updateBase(null);
        super.delete();
    }

    /** Adds "b2": the base classifier, or NONE when there is none. */
    public Hashtable getProperties()
    {
        Hashtable table = super.getProperties();
        Classifier base = classifierRole.getBase();
        // The cast to Object lets the conditional mix a Classifier and a String.
        table.put("b2", base != null ? (Object) base : NONE);
        return table;
    }

    /** "b2" holds the new base classifier or NONE. */
    public void applyProperties(Hashtable table)
    {
        Object base = table.get("b2");
        // A missing "b2" key leaves the base as it is. NONE or any non-classifier value clears it.
        if (base != null)
        {
            updateBase(base instanceof Classifier ? (Classifier) base : null);
        }
        super.applyProperties(table);
    }
}
