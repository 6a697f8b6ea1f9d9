package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstanceImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Edits an instance (Instance) in the store: its classifier, its slots (attribute links
 * kept in step with the classifier's attributes) and the link ends attached to it. Base of the
 * object, component instance and node instance handlers.
 */
public class InstanceEditor extends ModelElementEditor
{
    /** Combo item and "c19" entry meaning "no classifier". */
    public static final String NONE = "";

    /** Changes only when setElement receives an Instance or null. */
    protected Instance instance;

    public InstanceEditor()
    {
    }

    public InstanceEditor(EntityStore store)
    {
        super(store);
    }

    public InstanceEditor(EntityStore store, Instance instance)
    {
        super(store);
        setElement(instance);
    }

    public void setElement(ModelElement element)
    {
        if (element instanceof Instance || element == null)
        {
            instance = (Instance) element;
        }
        super.setElement(element);
    }

    /**
     * Creates a plain instance in the namespace (none when null), classified by the classifier
     * when one is given, and makes it the current element.
     */
    public Instance createInstance(Namespace namespace, Classifier classifier)
    {
        UInstanceImp model = new UInstanceImp();
        store.addEntity(model);
        setNamespace(namespace, model);
        setElement(model);
        // Runs after setElement, since setClassifier and refresh act on the instance field.
        if (classifier != null)
        {
            setClassifier(classifier);
        }
        return model;
    }

    /**
     * Replaces the classifiers of the instance by the given one (none when null) on both sides,
     * then rebuilds the slots for the new attributes.
     */
    public void setClassifier(Classifier classifier)
    {
        EntityStore.notifyEntityModified(instance);
        // Copied to an array so the loop does not read the live list while links are cut.
        Object[] olds = instance.getAllClassifiers().toArray();
        for (int i = 0; i < olds.length; i++)
        {
            Classifier old = (Classifier) olds[i];
            EntityStore.notifyEntityModified(old);
            old.removeClassifierInv(instance);
        }
        instance.removeAllClassifier();
        if (classifier != null)
        {
            EntityStore.notifyEntityModified(classifier);
            instance.addClassifier(classifier);
            classifier.addClassifierInv(instance);
        }
        // With a null classifier there are no attributes, so refresh deletes every slot.
        refresh();
    }

    /** The first classifier of the instance, or null. */
    public Classifier getClassifier()
    {
        List classifiers = instance.getAllClassifiers();
        // Only the first is returned even when several classifiers are attached.
        if (classifiers == null || classifiers.size() == 0)
        {
            return null;
        }
        return (Classifier) classifiers.get(0);
    }

    /**
     * Brings the slots in line with the attributes of the classifiers and of their supertypes:
     * one slot per attribute, in attribute order. Slots whose attribute is gone are deleted, and
     * a new slot with an empty value is made for each attribute that has none.
     */
    public void refresh()
    {
        // Example: B extends A, A has a, B has b; slots [b, x] become [a, b], where a is new and x
        // is deleted.
        List attributes = new ArrayList();
        List classifiers = instance.getAllClassifiers();
        for (int i = 0; classifiers != null && i < classifiers.size(); i++)
        {
            collectAttributes((Classifier) classifiers.get(i), attributes, new ArrayList());
        }

        // A copy: a matched slot is set to null here to mark it taken, leaving the instance's list
        // alone.
        Object[] slots = instance.getAllSlots().toArray();
        List ordered = new ArrayList();
        for (int i = 0; i < attributes.size(); i++)
        {
            Attribute attribute = (Attribute) attributes.get(i);
            AttributeLink found = null;
            // A slot is taken at most once, so of two slots for one attribute the first is kept
            // and the second deleted below.
            for (int j = 0; j < slots.length && found == null; j++)
            {
                AttributeLink slot = (AttributeLink) slots[j];
                if (slot != null && slot.getAttribute() == attribute)
                {
                    found = slot;
                    slots[j] = null;
                }
            }
            if (found == null)
            {
                AttributeLinkEditor editor = new AttributeLinkEditor(store);
                // The new slot goes into ordered; the slot list is rebuilt from ordered at the end
                // either way.
                found = editor.createAttributeLinkFor(instance, attribute);
            }
            ordered.add(found);
        }

        // The remaining slots belong to attributes the instance no longer has.
        for (int j = 0; j < slots.length; j++)
        {
            if (slots[j] != null)
            {
                new AttributeLinkEditor(store, (AttributeLink) slots[j]).delete();
            }
        }

        EntityStore.notifyEntityModified(instance);
        // Clearing and re-adding puts the slots in attribute order; the same link objects are
        // kept.
        instance.removeAllSlots();
        for (int i = 0; i < ordered.size(); i++)
        {
            instance.addSlot((AttributeLink) ordered.get(i));
        }
    }

    /** Supertype attributes come first; a supertype met twice is walked once. */
    private static void collectAttributes(Classifier classifier, List result, List visited)
    {
        // visited also stops endless recursion when the generalizations form a cycle.
        if (classifier == null || visited.contains(classifier))
        {
            return;
        }
        visited.add(classifier);
        List generalizations = classifier.getGeneralizations();
        for (int i = 0; generalizations != null && i < generalizations.size(); i++)
        {
            GeneralizableElement parent = ((Generalization) generalizations.get(i)).getSupertype();
            if (parent instanceof Classifier)
            {
                collectAttributes((Classifier) parent, result, visited);
            }
        }
        List features = classifier.getStructuralFeatures();
        for (int i = 0; features != null && i < features.size(); i++)
        {
            Object feature = features.get(i);
            // An attribute reached through two paths is listed once.
            if (feature instanceof Attribute && !result.contains(feature))
            {
                result.add(feature);
            }
        }
    }

    /** Adds the attribute link to the slots of the instance. */
    public void attachLink(AttributeLink link)
    {
        EntityStore.notifyEntityModified(link);
        // Both sides are set: the link names the instance and the instance lists the link.
        link.setInstance(instance);
        EntityStore.notifyEntityModified(instance);
        instance.addSlot(link);
    }

    /** Takes the attribute link out of the slots of the instance. */
    public void detachLink(AttributeLink link)
    {
        EntityStore.notifyEntityModified(instance);
        instance.removeSlot(link);
        EntityStore.notifyEntityModified(link);
        link.setInstance(null);
    }

    /** Moves the link end from its previous instance to this one. */
    public void attach(LinkEnd end)
    {
        // If the end is already on this instance it is removed and added back.
        Instance old = end.getInstance();
        if (old != null)
        {
            EntityStore.notifyEntityModified(old);
            old.removeLinkEnd(end);
        }
        EntityStore.notifyEntityModified(end);
        end.setInstance(instance);
        EntityStore.notifyEntityModified(instance);
        instance.addLinkEnd(end);
    }

    /**
     * Deletes the slots and the links the instance takes part in, drops its classifiers, then
     * deletes the instance itself.
     */
    public void delete()
    {
        // The registry is pointed at this store before handlers are created for the links below.
        ComponentRegistry.setModel(store);
        // Kept in a local because the link handlers below may rebind the shared instance field.
        Instance target = instance;

        Object[] slots = target.getAllSlots().toArray();
        for (int i = 0; i < slots.length; i++)
        {
            new AttributeLinkEditor(store, (AttributeLink) slots[i]).delete();
        }

        Object[] ends = target.getAllLinkEnds().toArray();
        for (int i = 0; i < ends.length; i++)
        {
            ConformingLink link = ((LinkEnd) ends[i]).getLink();
            // Links no longer in the store are skipped, and a link with no handler is left as is.
            if (link != null && store.contains(link))
            {
                ElementEditor handler = ComponentRegistry.createHandler(link);
                if (handler != null)
                {
                    handler.delete();
                }
            }
        }

        // The shared handlers above may have been rebound; this one works on target again.
        setElement(target);
        EntityStore.notifyEntityModified(target);
        Object[] classifiers = target.getAllClassifiers().toArray();
        for (int i = 0; i < classifiers.length; i++)
        {
            Classifier classifier = (Classifier) classifiers[i];
            EntityStore.notifyEntityModified(classifier);
            classifier.removeClassifierInv(target);
        }
        target.removeAllClassifier();
        // super.delete runs last, once both sides of every classifier link are cut.
        super.delete();
    }

    /**
     * Adds "c19": a one-element Vector with the classifier, or NONE when there is none.
     */
    public Hashtable getProperties()
    {
        Hashtable table = super.getProperties();
        Vector classifiers = new Vector();
        Classifier classifier = getClassifier();
        // applyProperties reads any first entry that is not a Classifier, NONE included, as no
        // classifier.
        classifiers.add(classifier != null ? (Object) classifier : NONE);
        table.put("c19", classifiers);
        return table;
    }

    /**
     * "c19" holds a Vector whose first entry is the new classifier or NONE. The classifier is
     * replaced only when it differs from the current one.
     */
    public void applyProperties(Hashtable table)
    {
        List classifiers = (List) table.get("c19");
        if (classifiers != null && classifiers.size() > 0)
        {
            Object first = classifiers.get(0);
            Classifier classifier = (first instanceof Classifier) ? (Classifier) first : null;
            // Identity compare: choosing the current classifier again does nothing, so slots are
            // not rebuilt.
            if (classifier != getClassifier())
            {
                setClassifier(classifier);
            }
        }
        // Runs even when "c19" is missing or empty.
        super.applyProperties(table);
    }
}
