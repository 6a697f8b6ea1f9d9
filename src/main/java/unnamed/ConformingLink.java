package unnamed;

import java.util.List;

/**
 * A link between instances.
 */
public interface ConformingLink extends ModelElement2 {
	
	/**
	 * The owner is typed as Instance, not ComponentInstance.
	 */
	public void setOwner(Instance owner);
	public Instance getOwner();
	
	public List getConnections();
	public LinkEnd getConnection(int index);
	public void addConnection(LinkEnd connection);

}
