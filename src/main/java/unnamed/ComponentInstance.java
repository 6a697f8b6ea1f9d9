/*
 * Instance that keeps a list of resident instances, which can be added, removed one at a time or
 * cleared, and refers to one NodeInstance.
 */
package unnamed;

import java.util.List;

public interface ComponentInstance extends unnamed.Instance {

    List getAllResidents();

    public void addResident(unnamed.Instance clazzInstance);

    public void removeResident(unnamed.Instance clazzInstance);

    public void removeAllResidents();

    NodeInstance getNodeInstance();

    void setNodeInstance(NodeInstance nodeInstance);


}
