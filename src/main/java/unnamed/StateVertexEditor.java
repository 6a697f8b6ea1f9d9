/*
 * Editor of a state vertex: it keeps the vertex bound by setElement, changes its container,
 * deletes the vertex together with every transition attached to it, and clears its links.
 */
package unnamed;

public class StateVertexEditor extends ModelElementEditor {

  /**
   * Set only when setElement gets a Vertex; delete, setContainer and clear all read it, so a
   * Vertex must be set first.
   */
  private Vertex vertex;

  public StateVertexEditor() {
  }

  public StateVertexEditor( EntityStore store ) {
    super( store );
  }

  @Override
public void setElement( ModelElement element ) {
    if ( element instanceof Vertex ) {
      vertex = (Vertex)element;
    }
    super.setElement( element );
  }

  @Override
public void delete() {
    ComponentRegistry.setModel( store );

    EntityStore.notifyEntityModified( vertex );

    // Transitions are copied to arrays, each one is deleted through its editor, and only then are
    // they taken off the vertex, so neither loop walks a list that is being changed.
    Object[] incomings = vertex.getIncomings().toArray();
    for ( int i = 0; i < incomings.length; ++i ) {
      Transition transition = (Transition)incomings[i];
      new TransitionEditor( store, transition ).delete();
    }
    for ( int i = 0; i < incomings.length; ++i ) {
      Transition transition = (Transition)incomings[i];
      vertex.removeIncoming( transition );
    }

    Object[] outgoings = vertex.getOutgoings().toArray();
    for ( int i = 0; i < outgoings.length; ++i ) {
      Transition transition = (Transition)outgoings[i];
      new TransitionEditor( store, transition ).delete();
    }
    for ( int i = 0; i < outgoings.length; ++i ) {
      Transition transition = (Transition)outgoings[i];
      vertex.removeOutgoing( transition );
    }

    // A vertex inside a composite state is also removed from that state through StateBuilder.
    CompositeState container = vertex.getContainer();
    if ( container != null ) {
      new StateBuilder( store, container ).removeVertex( vertex );
    }

    super.delete();
  }

  public void setContainer( CompositeState container ) {
    EntityStore.notifyEntityModified( vertex );
    vertex.setContainer( container );
  }

  @Override
public void clear() {
    // The superclass clears first; then every incoming and outgoing link and the container are
    // dropped.
    super.clear();
    vertex.removeAllIncomings();
    vertex.removeAllOutgoings();
    vertex.setContainer( null );
  }

}
