/*
 * Creates, links and deletes artifacts, keeping each artifact and the components it is implemented
 * in linked in both directions. Every link change marks both sides modified in the store just
 * before changing them. createArtifact registers the artifact, places it in its namespace, selects
 * it, then links it to the component that contains its first presentation. delete unlinks every
 * location before the base delete, and the property pair carries the locations under the key
 * "i46".
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ArtifactPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UArtifactImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ArtifactEditor extends ClassifierEditor
{
    private Artifact artifact;

    public ArtifactEditor()
    {
    }

    public ArtifactEditor(EntityStore store)
    {
        super(store);
    }

    public ArtifactEditor(EntityStore store, Artifact artifact)
    {
        super(store);
        setElement(artifact);
    }

    /**
     * Only an Artifact or null replaces the typed field; the element always goes on to the base
     * editor.
     */
    public void setElement(ModelElement modelElement)
    {
        if((modelElement instanceof Artifact) || modelElement == null)
            artifact = (Artifact)modelElement;
        super.setElement(modelElement);
    }

    /**
     * The order matters: the artifact is in the store and in its namespace before it is selected
     * and linked to a container.
     */
    public Artifact createArtifact(Namespace namespace)
    {
        UArtifactImp uArtifactImp = new UArtifactImp();
        store.addEntity(uArtifactImp);
        setNamespace(namespace, uArtifactImp);
        setElement(uArtifactImp);
        linkToContainer(uArtifactImp);
        return uArtifactImp;
    }

    /**
     * Only the first presentation is looked at; with no presentation, or one outside any
     * container, the artifact stays unlinked. A container's model is taken as a Component2, and
     * each side is marked modified just before it changes.
     */
    protected void linkToContainer(UArtifactImp artifactImp)
    {
        if(artifactImp.getPresentations().size() == 0)
            return;
        ArtifactPresentation presentation = (ArtifactPresentation)artifactImp.getPresentations().get(0);
        if(presentation.getContainer() != null)
        {
            Component2 component = (Component2)presentation.getContainer().getModel();
            EntityStore.notifyEntityModified(artifactImp);
            artifactImp.addImplementationLocation(component);
            EntityStore.notifyEntityModified(component);
            component.addImplementation(artifactImp);
        }
    }

    public void delete()
    {
        // Every implementation location is unlinked on both sides before the base editor deletes
        // the artifact itself.
        ComponentRegistry.setModel(store);
        EntityStore.notifyEntityModified(artifact);
        List locations = artifact.getAllImplementationLocations();
        if(locations != null)
        {
            // The loop walks an array copy of the locations, so removals from the artifact's list
            // during the loop don't change what is visited.
            Object locationArray[] = locations.toArray();
            for(int i = 0; i < locationArray.length; i++)
            {
                Component2 details = (Component2)locationArray[i];
                EntityStore.notifyEntityModified(details);
                details.removeImplementation(artifact);
                artifact.removeImplementationLocation(details);
            }

        }
        super.delete();
    }

    /**
     * Adds the implementation locations to the base editor's properties; when the artifact has no
     * list, the key is left out.
     */
    public Hashtable getProperties()
    {
        Hashtable properties = super.getProperties();
        List impLoc = artifact.getAllImplementationLocations();
        // A copy of the list is stored, not the same list object.
        if(impLoc != null)
            properties.put("i46", new ArrayList(impLoc));
        return properties;
    }

    public void applyProperties(Hashtable properties)
    {
        // Each stored location is linked again through addImplementationLocation before the base
        // properties are applied; a missing key links nothing.
        List impLoc = (List)properties.get("i46");
        if(impLoc != null)
        {
            for(int i = 0; i < impLoc.size(); i++)
                addImplementationLocation((Component2)impLoc.get(i));

        }
        super.applyProperties(properties);
    }

    /**
     * Links in both directions: the artifact gains the location and the component gains the
     * artifact.
     */
    public void addImplementationLocation(Component2 location)
    {
        EntityStore.notifyEntityModified(artifact);
        artifact.addImplementationLocation(location);
        EntityStore.notifyEntityModified(location);
        location.addImplementation(artifact);
    }

    /**
     * Unlinks in both directions, the reverse of addImplementationLocation.
     */
    public void removeImplementationLocation(Component2 location)
    {
        EntityStore.notifyEntityModified(artifact);
        artifact.removeImplementationLocation(location);
        EntityStore.notifyEntityModified(location);
        location.removeImplementation(artifact);
    }
}
