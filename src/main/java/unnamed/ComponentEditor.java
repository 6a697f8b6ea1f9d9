/*
 * Creates components and keeps their links to implementing artifacts, deployment nodes and element
 * residences two-sided, notifying the store about each object before it changes. getProperties
 * records the three link lists under "i45", "d17" and "r21", and restoreReferences reads the same
 * keys to link the listed objects again before applying the table as ordinary properties. delete
 * tears down all three kinds of link, deleting the artifacts and resident elements, before the
 * inherited deletion.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UComponentImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

//---------------------------------------------------------------------------
public class ComponentEditor extends ClassifierEditor
{
    public ComponentEditor() {
        super();
    }

    public ComponentEditor(EntityStore store) {
        super(store);
    }

    public ComponentEditor(EntityStore store, Component2 component) {
        super(store);
        setElement((ModelElement)component);
    }

    public void setElement(ModelElement element)
    {
        // Only a component or null replaces the cached component; any element still reaches the
        // base class.
        if (element instanceof Component2 || element == null)  {
            component = (Component2)element;
        }

        super.setElement(element);
    }

    public Component2 createComponent(Namespace namespace)
    {
        UComponentImp result = new UComponentImp();

        store.addEntity(result);
        setNamespace(namespace, result);
        setElement((ModelElement)result);

        return result;
    }

    public void delete()
    {
        // The registry is given the store first, and each list below is copied to an array so the
        // loops are not disturbed if a deletion changes the component's lists.
        ComponentRegistry.setModel(store);
        EntityStore.notifyEntityModified(component);

        List implementations = component.getAllImplementations();
        if (implementations != null)
        {
            Object[] objs = implementations.toArray();
            for (int i = 0; i < objs.length; i++) {
                // Implementing artifacts are deleted outright through their editor, not just
                // unlinked.
                Artifact artifact = (Artifact)objs[i];
                ArtifactEditor model = new ArtifactEditor(store, artifact);
                model.delete();
            }
        }

        List deploymentLocations = component.getAllDeploymentLocations();
        if (deploymentLocations != null)
        {
            Object[] objs = deploymentLocations.toArray();
            for (int i = 0; i < objs.length; i++) {
                Node node = (Node)objs[i];
                // Deployment is only unlinked on both sides; the nodes themselves remain.
                EntityStore.notifyEntityModified(node);
                node.removeDeployedComponent(component);
                component.removeDeploymentLocation(node);
            }
        }

        // Residents are collected before their residences are deleted, since each resident is read
        // from its residence, and they are deleted only after all residences are gone.
        List residents = new ArrayList();
        List residentElements = component.getAllResidentElements();
        if (residentElements != null)
        {
            Object[] objs = residentElements.toArray();
            for (int i = 0; i < objs.length; i++) {
                ElementResidence residence = (ElementResidence)objs[i];
                residents.add(residence.getResident());

                ElementResidenceEditor deleteResidence = new ElementResidenceEditor(store, residence);
                deleteResidence.delete();
            }
        }

        Object[] objs = residents.toArray();
        for (int i = 0; i < objs.length; i++) {
            ModelElement2 element = (ModelElement2)objs[i];
            ModelElementEditor deleteResident = new ModelElementEditor(store, element);
            deleteResident.delete();
        }

        super.delete();
    }

    public Hashtable getProperties()
    {
        Hashtable result = super.getProperties();

        List implementations = component.getAllImplementations();
        // Each key is added only when its list is not null, so a missing key means the component
        // returned no list.
        if (implementations != null) {
            result.put("i45", implementations);
        }

        List deploymentLocations = component.getAllDeploymentLocations();
        if (deploymentLocations != null) {
            result.put("d17", deploymentLocations);
        }

        List residentElements = component.getAllResidentElements();
        if (residentElements != null) {
            result.put("r21", residentElements);
        }

        return result;
    }

    public void restoreReferences(Hashtable table)
    {
        // Deployment locations, implementations and residences are re-linked through the add
        // methods, so both sides are set; missing keys are skipped.
        List list = (List)table.get("d17");
        if (list != null)
        {
            for (int j = 0; j < list.size(); j++) {
                addDeploymentLocation((Node)list.get(j));
            }
        }

        List artifacts = (List)table.get("i45");
        if (artifacts != null)
        {
            for (int i = 0; i < artifacts.size(); i++) {
                addImplementation((Artifact)artifacts.get(i));
            }
        }

        List residentElements = (List)table.get("r21");
        if (residentElements != null)
        {
            for (int i = 0; i < residentElements.size(); i++) {
                ElementResidence residence = (ElementResidence)residentElements.get(i);
                addResidentElement(residence);
            }
        }

        super.applyProperties(table);
    }

    public void addResidentElement(ElementResidence residence)
    {
        // Setting the residence's container to this component completes the link from the other
        // end.
        EntityStore.notifyEntityModified(component);
        component.addResidentElement(residence);

        EntityStore.notifyEntityModified(residence);
        residence.setContainer(component);
    }

    public void addImplementation(Artifact artifact)
    {
        EntityStore.notifyEntityModified(component);
        component.addImplementation(artifact);

        EntityStore.notifyEntityModified(artifact);
        artifact.addImplementationLocation(component);
    }

    public void addDeploymentLocation(Node node)
    {
        // Add and remove keep the component's deployment list and the node's deployed-component
        // list in step, each side notified before its change.
        EntityStore.notifyEntityModified(component);
        component.addDeploymentLocation(node);

        EntityStore.notifyEntityModified(node);
        node.addDeployedComponent(component);
    }

    public void removeDeploymentLocation(Node node)
    {
        EntityStore.notifyEntityModified(component);
        component.removeDeploymentLocation(node);

        EntityStore.notifyEntityModified(node);
        node.removeDeployedComponent(component);
    }

    //-----------------------------------------------------------------------
    private Component2 component;
}
