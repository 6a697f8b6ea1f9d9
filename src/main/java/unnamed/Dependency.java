/*
 * Declares a relationship with separate supplier and client lists of ModelElement2, each with
 * single add, single remove and remove-all operations.
 */
package unnamed;

import java.util.List;

/**
 * Interface for dependency.
 */
public interface Dependency extends Relationship {
    
    List getSupplier();
    void addSupplier(ModelElement2 namedelementinterface);
    void removeSupplier(ModelElement2 namedelementinterface);
    void removeAllSuppliers();
    
    List getClient();
    void addClient(ModelElement2 namedelementinterface);
    void removeClient(ModelElement2 namedelementinterface);
    void removeAllClients();
    
}
