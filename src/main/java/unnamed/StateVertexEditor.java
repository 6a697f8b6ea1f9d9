package unnamed;

public class StateVertexEditor extends ModelElementEditor {

  private Vertex element2;

  public StateVertexEditor() {
  }

  public StateVertexEditor( EntityStore store ) {
    super( store );
  }

  @Override
public void setElement( Element element ) {
    if ( element instanceof Vertex ) {
      element2 = (Vertex)element;
    }
    super.setElement( element );
  }

  @Override
public void delete() {
    // The store is registered before any transition editor runs.
    ComponentRegistry.setModel( store );

    EntityStore.notifyEntityModified( element2 );

    // The lists are copied to arrays first, so removals made during the loops do not affect the
    // iteration.
    Object[] incomings = element2.getIncomings().toArray();
    for ( int i = 0; i < incomings.length; ++i ) {
      Transition transition = (Transition)incomings[i];
      new TransitionEditor( store, transition ).delete();
    }
    // The transitions are detached from this vertex only after all of them have been deleted.
    for ( int i = 0; i < incomings.length; ++i ) {
      Transition transition = (Transition)incomings[i];
      element2.removeIncoming( transition );
    }

    Object[] outgoings = element2.getOutgoings().toArray();
    for ( int i = 0; i < outgoings.length; ++i ) {
      Transition transition = (Transition)outgoings[i];
      new TransitionEditor( store, transition ).delete();
    }
    for ( int i = 0; i < outgoings.length; ++i ) {
      Transition transition = (Transition)outgoings[i];
      element2.removeOutgoing( transition );
    }

    CompositeState container = element2.getContainer();
    if ( container != null ) {
      new StateBuilder( store, container ).removeVertex( element2 );
    }

    super.delete();
  }

  public void setContainer( CompositeState container ) {
    EntityStore.notifyEntityModified( element2 );
    element2.setContainer( container );
  }

  @Override
public void clear() {
    // Links are dropped without deleting the transitions or notifying the container.
    super.clear();
    element2.removeAllIncomings();
    element2.removeAllOutgoings();
    element2.setContainer( null );
  }

}
