/*
 * Declares an instance that hosts resident component instances, with list, add, remove and clear
 * operations.
 */
package unnamed;

import java.util.List;

public interface NodeInstance extends Instance{
    public List getAllResidents();
    public void addResident(ComponentInstance ci);
    public void removeResident(ComponentInstance ci);
    public void removeAllResidents();
}
