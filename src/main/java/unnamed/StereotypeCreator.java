/*
 * Creates stereotypes on top of StereotypeEditor. createStereotype builds a JUStereotypeImp, adds
 * it to the store, marks the owning element modified, links the two both ways, and makes the
 * stereotype the editor's current element. createFromParameters does the same for the "e2" owner
 * of a request and then applies the remaining parameters, matching the ADD request that
 * ArtifactPropertyPanel builds when no stereotype exists.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.SimpleUML.IllegalParameterException;
import JP.co.obnevio.caddies.uml.java.JUStereotypeImp;

/**
 * ステレオタイプを操作するためのクラスです。
 */
public class StereotypeCreator extends StereotypeEditor {
    
    public StereotypeCreator(EntityStore store) {
        super(store);
    }
    
    public ExtensibleElement createStereotype(ModelElement2 modelElement)
    {
        ExtensibleElement stereotype = new JUStereotypeImp();
        store.addEntity(stereotype);
        EntityStore.notifyEntityModified(modelElement);
        stereotype.addExtendedElement(modelElement);
        modelElement.addStereotype(stereotype);
        
        // The new stereotype becomes the editor's element before returning, and
        // createFromParameters relies on this when it calls applyProperties next.
        setElement((ModelElement)stereotype);
        return stereotype;
    }

    /**
     * Creates a stereotype for the element under "e2" of the parameters and applies the
     * remaining entries (the name "n0") to it.
     */
    public ExtensibleElement createFromParameters(ModelParameters parameters)
        throws IllegalParameterException
    {
        Object owner = parameters.get("e2");
        // A missing "e2" entry or one of the wrong type throws an IllegalParameterException naming
        // "e2" before anything is created.
        if (!(owner instanceof ModelElement2)) {
            throw new IllegalParameterException("e2");
        }
        ExtensibleElement stereotype = createStereotype((ModelElement2) owner);
        applyProperties(parameters);
        return stereotype;
    }
}
