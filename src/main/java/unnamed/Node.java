package unnamed;

import java.util.List;

/**
 * Interface for the Node metaclass, which keeps the set of
 * deployed components.
 */

public interface Node extends Classifier {
	/**
	 * Lists the components deployed on this node. Entries are changed with the add and remove
	 * methods.
	 */
	List getAllDeployedComponents();
	void addDeployedComponent(Component2 aComponent);
	void removeDeployedComponent(Component2 aComponent);
}
