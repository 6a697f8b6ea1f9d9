package unnamed;

import java.util.List;

/**
 * getContainer may return null; StateVertexEditor checks for it before removing the vertex from
 * its container.
 */
public interface Vertex extends ModelElement2 { 

  public List getOutgoings(); 
  public void addOutgoing( Transition obj ); 
  public void removeOutgoing( Transition obj ); 
  public void removeAllOutgoings(); 
  
  public List getIncomings(); 
  public void addIncoming( Transition obj ); 
  public void removeIncoming( Transition obj ); 
  public void removeAllIncomings(); 
  
  public CompositeState getContainer(); 
  public void setContainer( CompositeState container ); 

} /* end interface Vertex */
