package unnamed;

import JP.co.obnevio.caddies.uml.java.JUStereotypeImp;

/**
 * ステレオタイプを操作するためのクラスです。
 */
public class StereotypeCreator extends StereotypeLabel {
    
    public StereotypeCreator(EntityStore store) {
        super(store);
    }
    
    /**
     * Adds the new stereotype to the store and links it to the element in both directions. The new
     * stereotype becomes this label's element.
     */
    public ExtensibleElement createStereotype(ModelElement2 modelElement)
    {
        ExtensibleElement stereotype = new JUStereotypeImp();
        store.addEntity(stereotype);
        EntityStore.notifyEntityModified(modelElement);
        stereotype.addExtendedElement(modelElement);
        modelElement.addStereotype(stereotype);
        
        setElement((ModelElement)stereotype);
        return stereotype;
    }
}
