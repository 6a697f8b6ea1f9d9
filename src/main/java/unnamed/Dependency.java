package unnamed;

import java.util.List;

/**
 * Interface for dependency.
 */
public interface Dependency extends Relationship {
    
    /**
     * Suppliers and clients are separate lists of named elements, each with add, remove and
     * remove-all.
     */
    List getSupplier();
    void addSupplier(ModelElement namedelementinterface);
    void removeSupplier(ModelElement namedelementinterface);
    void removeAllSuppliers();
    
    List getClient();
    void addClient(ModelElement namedelementinterface);
    void removeClient(ModelElement namedelementinterface);
    void removeAllClients();
    
}
