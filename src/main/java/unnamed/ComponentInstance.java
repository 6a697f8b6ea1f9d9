package unnamed;

import java.util.List;

/**
 * An Instance that holds resident instances and refers to one NodeInstance.
 */
public interface ComponentInstance extends unnamed.ComponentInstance2 {

    List getAllResidents();

    public void addResident(unnamed.ComponentInstance2 clazzInstance);

    public void removeResident(unnamed.ComponentInstance2 clazzInstance);

    public void removeAllResidents();

    NodeInstance getNodeInstance();

    void setNodeInstance(NodeInstance nodeInstance);


}
