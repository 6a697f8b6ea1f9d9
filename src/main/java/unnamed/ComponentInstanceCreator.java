package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstanceImp;

import java.util.Hashtable;
import java.util.List;

/**
 * Edits a ComponentInstance in the EntityStore and keeps the resident and node-instance links on
 * both sides in step.
 */
public class ComponentInstanceCreator
    extends InstanceEditor {

    protected ComponentInstance componentInstance;

    public ComponentInstanceCreator() {
    }

    public ComponentInstanceCreator(EntityStore store) {
        super(store);
    }

    //    Constructor
    public ComponentInstanceCreator(EntityStore store,
                           ComponentInstance componentInstance) {
        super(store);
        setElement(componentInstance);
    }

    public void setElement(ModelElement element) {
        // Only a ComponentInstance or null replaces the cached instance. Any other element still
        // reaches super but leaves componentInstance unchanged.
        if (element instanceof ComponentInstance || element == null) {
            this.componentInstance = (ComponentInstance)element;
        }
        //    run the underlying code for the cached model element
        super.setElement(element);
    }
    
    public ComponentInstance createInstance(Namespace owner) {
        // The element is stored, placed in its namespace and then made current, and the same
        // object is returned.
        UComponentInstanceImp element = new UComponentInstanceImp();
        this.store.addEntity(element);
        setNamespace(owner, element);
        setElement((ModelElement)element);
        return element;
    }
    
    //    when deleting a component instance, its residents are deleted first
    public void delete() {
        ComponentRegistry.setModel(this.store);

        EntityStore.notifyEntityModified(this.componentInstance);
        //    get the list of residents
        List allres = this.componentInstance.getAllResidents();
        //    delete the residents starting from the last one
        for (int i = allres.size(); i > 0; --i) {
            Instance ires = (Instance) allres.get(i - 1);
            InstanceEditor cres = new InstanceEditor(this.store, ires);
            cres.delete();
        }
        EntityStore.notifyEntityModified(this.componentInstance);
        // The list is cleared only after every resident is deleted, and the instance itself is
        // deleted last.
        this.componentInstance.removeAllResidents();
        //    then delete ourselves with the underlying delete operation!
        super.delete();
    }
    
    //    calling this method implicitly adds a back-link to the new resident!
    public void addResident(Instance resident) {
        // Each object is reported as modified before it changes: the instance first, then the
        // resident getting its back-link.
        EntityStore.notifyEntityModified(this.componentInstance);
        this.componentInstance.addResident(resident);
        EntityStore.notifyEntityModified(resident);
        resident.setComponentInstance(this.componentInstance);
    }

    //	save the state to a Hashtable so that applyProperties can
    //	restore it
    public Hashtable getProperties() {
        // Residents go under "r23" and the node under "r26". Null values are left out because
        // Hashtable rejects them.
        Hashtable r = super.getProperties();
        //	add the residents
        List roles = this.componentInstance.getAllResidents();
        if (roles != null) {
            r.put("r23", roles);
        }
        //    add the link
        NodeInstance node = this.componentInstance.getNodeInstance();
        if (node != null) {
            r.put("r26", node);
        }
        return r;
    }

    //	restores in the order:
    //	node instance, residents, super
    public void applyProperties(Hashtable r) {
        //	do the node manually since its a link
        NodeInstance node = (NodeInstance)r.get("r26");
        // The node is restored first, and then the residents. Going through addResident rebuilds
        // their back-links. super runs last.
        if (node != null) {
            setNodeInstance(node);
        }
        //	then the resident roles
        List roles = (List)r.get("r23");
        if (roles != null) {
            for (int i = 0; i < roles.size(); ++i) {
                Instance role = (Instance)roles.get(i);
                addResident(role);
            }
        }
        super.applyProperties(r);
    }

    //    custom methods to establish a "deployed to" link
    public void setNodeInstance(NodeInstance node) {
        //    remove an existing link
        NodeInstance oldnode = this.componentInstance.getNodeInstance();
        if (oldnode != null) {
            EntityStore.notifyEntityModified(oldnode);
            oldnode.removeResident(this.componentInstance);
        }
        EntityStore.notifyEntityModified(this.componentInstance);
        this.componentInstance.setNodeInstance(node);
        if (node != null) {
            EntityStore.notifyEntityModified(node);
            node.addResident(this.componentInstance);
        }
    }
    
    
    public PackageElement getNamespaceOwner() {
        Namespace namespace = this.componentInstance.getNamespace();
        // A null namespace or one that is not a PackageElement yields null.
        if (namespace instanceof PackageElement) {
            return (PackageElement)namespace;
        }
        else return null;
    }
    

}
