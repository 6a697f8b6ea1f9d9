/*
 * Editor for a namespace element. It tracks the namespace alongside the base element, and passes
 * the owning diagram on to the generalizations of a generalizable element it places. On deletion,
 * it deletes the owned elements through their own handlers before deleting the namespace itself.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class NamespaceEditor extends ModelElementEditor {
    private Namespace namespace;
    
    public NamespaceEditor() {
    }
    
    public NamespaceEditor( EntityStore model ) {
        super( model );
    }
        
    public void setElement( ModelElement element ) {
        // namespace follows the element only when it is a Namespace or null. Any other element
        // leaves namespace unchanged.
        if( element instanceof Namespace || element == null ) {
            namespace = (Namespace) element;
        }
        super.setElement( element );
    }

    public void setNamespace( Namespace namespace, ModelElement2 saved ) {
        super.setNamespace( namespace, saved );
        // Each generalization gets the diagram found for saved, not the namespace argument. The
        // cast expects createHandler to return a GeneralizationController for every
        // generalization.
        if( saved instanceof GeneralizableElement ) {
            PackageElement namespace2 = ModelElementEditor.findOwningDiagram( saved );
            List generalizations = ((GeneralizableElement) saved).getGeneralizations();
            for( Iterator i = generalizations.iterator(); i.hasNext(); ) {
                Generalization generalization = (Generalization) i.next();
                GeneralizationController controller = (GeneralizationController)
                        ComponentRegistry.createHandler( generalization );
                controller.setNamespace( namespace2, generalization );
            }
        }
    }
    
    public void delete() {
        // The registry is pointed at this editor's store before the child handlers are created
        // from it.
        ComponentRegistry.setModel( store );
        // namespace must be set before deletion. The modification is reported before any owned
        // element is removed.
        EntityStore.notifyEntityModified( namespace );
        Namespace element = namespace;
        // toArray copies the ownerships, so the loop does not depend on the live list while
        // children are deleted.
        Object children[] = namespace.getOwnedElementOwnerships().toArray();
        // 所有する要素を先に削除する
        for( int i = 0; i < children.length; i++ ) {
            ElementOwnership owningLink = (ElementOwnership) children[i];
            ElementEditor controller = ComponentRegistry.createHandler( owningLink.getOwnedElement() );
            // Owned elements that have no handler are skipped and are not deleted.
            if( controller != null ) {
                controller.delete();
            }
        }
        // Puts the saved namespace back as this editor's element, so super.delete acts on it.
        setElement( (ModelElement) element );
        super.delete();
    }
    
    public void clear() {
        super.clear();
    }
}
