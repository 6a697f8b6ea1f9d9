package unnamed;

import java.util.List;

/**
 * A link between instances.
 */
public interface ConformingLink extends ModelElement {
	
	/**
	 * The owner is typed as ComponentInstance2, not ComponentInstance.
	 */
	public void setOwner(ComponentInstance2 owner);
	public ComponentInstance2 getOwner();
	
	public List getConnections();
	public LinkEnd getConnection(int index);
	public void addConnection(LinkEnd connection);

}
