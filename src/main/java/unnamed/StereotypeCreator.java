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
    
    /**
     * Adds the new stereotype to the store and links it to the element in both directions. The new
     * stereotype becomes this label's element.
     */
    public Stereotype createStereotype(ModelElement modelElement)
    {
        Stereotype stereotype = new JUStereotypeImp();
        store.addEntity(stereotype);
        EntityStore.notifyEntityModified(modelElement);
        stereotype.addExtendedElement(modelElement);
        modelElement.addStereotype(stereotype);
        
        setElement((Element)stereotype);
        return stereotype;
    }

    /**
     * Creates a stereotype for the element under "e2" of the parameters and applies the
     * remaining entries (the name "n0") to it.
     */
    public Stereotype createFromParameters(ModelParameters parameters)
        throws IllegalParameterException
    {
        Object owner = parameters.get("e2");
        if (!(owner instanceof ModelElement)) {
            throw new IllegalParameterException("e2");
        }
        Stereotype stereotype = createStereotype((ModelElement) owner);
        applyProperties(parameters);
        return stereotype;
    }
}
