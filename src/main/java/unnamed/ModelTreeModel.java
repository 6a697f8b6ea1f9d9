/*
 * Base Swing tree model that shows model elements and follows an entity store and document-name
 * changes. Store events reach entityStoreChanged, which renames the root on reload and passes the
 * edit units to the subclass's applyEditUnits. createNode builds a typed node for each element, or
 * returns null to leave the element out. The root's user object is the document name, cut to the
 * file name for .jude paths. clear empties nodeMap and the tree and leaves root null.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public abstract class ModelTreeModel extends DefaultTreeModel 
        implements EntityStoreListener, PropertyChangeListener {
    protected Hashtable nodeMap = new Hashtable();


    public ModelTreeModel( TreeNode root ) {
        super( root );
    }

    public void handleIterator( Iterator iter ) {

    }
	/**
	 * A reload only renames the root here; edit units are applied for every event type.
	 */
	public void entityStoreChanged( EntityStoreEvent event ) {
		if( event.getEditType() == EntityStoreEvent.RELOAD ) {
			handleEdit( event );
		}
		applyEditUnits( event.getEntityEditUnit() );
	}

    /**
     * Applies the given edit units to the tree.
     * @param changeEvents <code>EntityEditUnit</code> array.
     */
	protected abstract void applyEditUnits( EntityEditUnit[] changeEvents );

    /**
     * Creates the tree node for a model element.
     * @param me <code>ModelElement2</code>.
     * @return <code>ModelTreeNode</code>, or null if the element is not shown.
     */
	protected ModelTreeNode createNode( ModelElement2 me ) {
		// Type checks run in order and later matches overwrite earlier ones, e.g. a classifier
		// that is also a PackageElement ends as class, actor, interface or usecase. Null is
		// returned for ObjectType classifiers and for attributes with no owner, and an element
		// matching no check gets no setType call.
		PresentationWrapper pw = new PresentationWrapper( me );
		ModelTreeNode node = new ModelTreeNode( pw );

		if ( me instanceof PackageElement )
            node.setType( "package" );
		else if ( me instanceof Model) {
			node.setType( "model" );
		}
		else if ( me instanceof Subsystem ) {
			node.setType( "subsystem" );
		}
		if ( me instanceof Classifier ) {
            if( me instanceof ExtensibleElement2 )
                node.setType( "usecase" );
            else if ( me instanceof ObjectType ) {
            	return null;
            } else {
            	node.setType( "class" );
                // A stereotype named actor or interface replaces the class type; any other
                // stereotype leaves it.
                ExtensibleElement ex = me.getStereotype();
                if ( ex != null ) {
                	String exName = ex.getNameString();
                	if (exName.equals("actor")) {
                		node.setType( "actor" );
    				}
                	if (exName.equals("interface")) {
                		node.setType( "interface" );
    				}
    			}
			}
		}
		if ( me instanceof Attribute ) {
			if ( ((Attribute)me).getOwner() == null ) {
				return null; 
			}
            node.setType( "attribute" );
		}
		if ( me instanceof Operation ) {
			node.setType( "method" );
		}
		// Diagram type strings must match exactly; an unknown type sets nothing in this block.
		if ( me instanceof Diagram ) {
			String diagramType = ((Diagram)me).getDiagramType();
            if ( diagramType.equals( "UseCase Diagram" ))
                node.setType( "usecase diagram" );
            if ( diagramType.equals( "Class Diagram" ))
                node.setType( "class diagram" );
            if ( diagramType.equals( "Component Diagram" ))
                node.setType( "component diagram" );
            if ( diagramType.equals( "Deployment Diagram" ))
                node.setType( "deployment diagram" );

			if ( diagramType.equals( "StateChart Diagram" )) {
				node.setType( "statechart diagram" );
			}
			if ( diagramType.equals( "Activity Diagram" )) {
				node.setType( "activity diagram" );
			}
			if ( diagramType.equals( "Sequence Diagram" )) {
				node.setType( "sequence diagram" );
			}
			if ( diagramType.equals( "Collaboration Diagram" )) {
				node.setType( "collaboration diagram" );
			}
		}
		return node;
	}
	
    /**
    * Handle edit event for updating root name.
    * 
    * @param event.
    */
	protected void handleEdit( EntityStoreEvent event ) {
		EntityStore source = (EntityStore)event.getSource();
		
		String docName = source.getDocumentName();
		updateRootName( docName );
	}
    
    /**
    * Update root name.
    * 
    * @param docName.
    */
	protected void updateRootName( String docName ) {
        DefaultMutableTreeNode rootNode =
                        (DefaultMutableTreeNode)root;
        setNodeName( rootNode, docName );
        nodeChanged( rootNode );
	}
	
	public static void setNodeName( DefaultMutableTreeNode node, String name)
    {
		// Names ending in .jude are treated as paths and shown by file name only, e.g.
		// dir/model.jude shows as model.jude.
		if ( name.endsWith( ".jude" )) {
			File file = new File( name );
			node.setUserObject( file.getName());
		} else {
			node.setUserObject( name );
		}
	}

    /**
    * @see PropertyChangeListener
    */
    public void propertyChange( PropertyChangeEvent event )
    {
        // Only documentName changes are handled, and the new value must be a String.
        if ( event.getPropertyName().equals( "documentName" )) {
            updateRootName( (String)event.getNewValue());
        }
    }

    /**
    * reset this model
    */
	public void clear() {
		// root is null afterwards, so updateRootName and clear need a root set again first.
		nodeMap.clear();
		this.removeChildren( (DefaultMutableTreeNode)root );
		((DefaultMutableTreeNode)root).setUserObject( null );
		root = null;
	}

    /**
    * removes all children recursively.
    */
	public void removeChildren( DefaultMutableTreeNode node ) {
		// Works depth first, clearing every descendant's user object before detaching it; these
		// node methods fire no tree model events.
		int numchildren = node.getChildCount();
		for ( int i = 0; i < numchildren; i++ ) {
			DefaultMutableTreeNode child =  (DefaultMutableTreeNode)node.getChildAt( i );
			removeChildren( child );
			child.setUserObject( null );
		}
		node.removeAllChildren();
	}
}
