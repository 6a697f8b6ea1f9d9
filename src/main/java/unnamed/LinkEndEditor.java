package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEndImp;

import java.util.Hashtable;
import java.util.List;

/**
 * Bridges a LinkEnd entity and the entity store: creates, rebinds and
 * deletes link ends.
 */
public class LinkEndEditor extends ModelElementEditor {

	private LinkEnd linkEnd;

	/**
	 * constructor
	 */
	public LinkEndEditor() {
	}

	/**
	 * constructor
	 */
	public LinkEndEditor( EntityStore store ) {
		super( store );
	}

	/**
	 * construct a new LinkEndEditor bound to the specified LinkEnd entity.
	 */
	public LinkEndEditor( EntityStore store, LinkEnd linkEnd ) {
		super( store );

		// Binds the given entity right away so calls on this node work on it.
		setElement( (ModelElement)linkEnd );
	}

	/**
	 * set LinkEnd object. 
	 */
	public void setElement( ModelElement element ) {
		// linkEnd is only replaced by a LinkEnd or null; other types go only to the superclass.
		if( element instanceof LinkEnd || element == null ) {
			linkEnd = (LinkEnd)element;
		}
		super.setElement( element );
	}

	/**
	 * create LinkEnd and associate to the specified ConformingLink and 
	 * Instance.
	 * @param namespace <code>Namespace</code> owner for creating LinkEnd.
	 * @param link <code>ConformingLink</code> to be associated.
	 * @param instance <code>Instance</code> to be associated.
	 * @param end <code>AssociationEnd</code> to be associated.
	 */
	public LinkEnd createLinkEnd( Namespace namespace, ConformingLink link,
								  Instance instance, AssociationEnd end ) {
		// The local shadows the field; setElement below is what sets the field.
		LinkEnd linkEnd = new ULinkEndImp();
		// The new link end is attached and bound before its references are set, so linkEnd points
		// at it.
		setNamespace( namespace, linkEnd );
		setElement( (ModelElement)linkEnd );
		store.addEntity( linkEnd );
		linkEnd.setLink( link );
		// Each entity is marked modified before its change is made, so the store sees it.
		EntityStore.notifyEntityModified( link );
		// Both sides are set: the link lists this end and the end names the link.
		link.addConnection( linkEnd );
		linkEnd.setInstance( instance );
		EntityStore.notifyEntityModified( instance );
		// instance must not be null here.
		instance.addLinkEnd( linkEnd );
		// end may be null; LinkEditor.createLink passes null.
		linkEnd.setAssociationEnd( end );
		return linkEnd;
	}

	/**
	 * refresh the "Link" property. 
	 */
	protected void refreshLink() {
		// The link is marked changed, not this end.
		markChanged( linkEnd.getLink() );
	}

	/**
	 * @see ModelElementEditor#getValues() 
	 */
	public Hashtable getProperties() {
		// Adds no link end entries; the properties are the superclass's alone.
		return super.getProperties();
	}

	/**
	 * @see ModelElementEditor#applyValues(Hashtable) 
	 */
	public void applyProperties( Hashtable values ) {
		super.applyProperties( values );
	}

	/**
	 * delete this from the EntityStore. 
	 */
	public void delete() {
		// Detaches from instance, qualifier values and link before the superclass delete, so no
		// entity keeps pointing at the removed end.
		EntityStore.notifyEntityModified( linkEnd );
		EntityStore.notifyEntityModified( linkEnd.getLink() );

		Instance instance = linkEnd.getInstance();
		if( instance != null ) {
			EntityStore.notifyEntityModified( instance );
			instance.removeLinkEnd( linkEnd );
		}

		// Cleared even when no instance was set.
		linkEnd.setInstance( null );

		List values = linkEnd.getQualifierValues();
		// Each qualifier value only loses its link end; none is deleted here.
		for( int i = 0; i < values.size(); i++ ) {
			AttributeLink value = (AttributeLink)values.get( i );
			EntityStore.notifyEntityModified( value );
			value.setLinkEnd( null );
		}
		// The list is emptied after every value's back reference is cleared.
		linkEnd.removeAllQualifierValues();

		linkEnd.setLink( null );

		super.delete();
	}

	/**
	 * initialize this after creating. 
	 */
	protected void onInit() {
		super.onInit();
	}

	/**
	 * Sets the <code>Instance</code> of this <code>LinkEnd</code>,
	 * detaching it from the previous instance.
	 * @param instance <code>Instance</code> to set
	 */
	public void setInstance( Instance instance ) {
		EntityStore.notifyEntityModified( linkEnd );
		// If the old instance equals the new one, the end is removed and added back.
		Instance oldValue = linkEnd.getInstance();
		if( oldValue != null ) {
			EntityStore.notifyEntityModified( oldValue );
			oldValue.removeLinkEnd( linkEnd );
		}

		linkEnd.setInstance( instance );
		// The new instance must not be null; it is dereferenced here.
		EntityStore.notifyEntityModified( instance );
		instance.addLinkEnd( linkEnd );
	}
}
