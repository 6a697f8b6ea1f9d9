package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElementResidenceImp;

import java.util.Hashtable;

/**
 * Creates and deletes an element residence: the link saying that a model element resides in a
 * component, kept on both the element and the component.
 */
public class ElementResidenceEditor extends ElementEditor
{
    /** Changes only when setElement receives an ElementResidence or null. */
    private ElementResidence residence;

    public ElementResidenceEditor()
    {
    }

    public ElementResidenceEditor(EntityStore store)
    {
        super(store);
    }

    public ElementResidenceEditor(EntityStore store, ElementResidence residence)
    {
        super(store);
        setElement(residence);
    }

    public void setElement(ModelElement element)
    {
        // An element of another type still becomes the base element, so residence and the base
        // element can then differ.
        if (element instanceof ElementResidence || element == null)
        {
            residence = (ElementResidence) element;
        }
        super.setElement(element);
    }

    /**
     * Makes the resident element reside in the component and returns the new residence.
     */
    public ElementResidence link(ModelElement2 resident, Component2 container)
    {
        // Needs store set. The residence is stored and becomes this editor's element before it is
        // wired, so delete can undo it. Each side is notified before it changes.
        UElementResidenceImp imp = new UElementResidenceImp();
        store.addEntity(imp);
        setElement(imp);
        imp.setResident(resident);
        imp.setContainer(container);
        EntityStore.notifyEntityModified(resident);
        resident.addElementResidence(imp);
        EntityStore.notifyEntityModified(container);
        container.addResidentElement(imp);
        return imp;
    }

    /**
     * Takes the residence off its element and its component, then removes it from the store.
     */
    public void delete()
    {
        // Needs residence set. A null resident or container is skipped. Only the container is
        // cleared on the residence itself.
        ModelElement2 resident = residence.getResident();
        if (resident != null)
        {
            EntityStore.notifyEntityModified(resident);
            resident.removeElementResidence(residence);
        }
        Component2 container = residence.getContainer();
        if (container != null)
        {
            EntityStore.notifyEntityModified(container);
            container.removeResidentElement(residence);
        }
        EntityStore.notifyEntityModified(residence);
        residence.setContainer(null);
        // Works on the base element, which is this residence only when setElement last got an
        // ElementResidence.
        super.delete();
    }

    /** A residence has no properties of its own to edit. */
    public Hashtable getProperties()
    {
        return new Hashtable();
    }

    public void applyProperties(Hashtable table)
    {
    }
}
