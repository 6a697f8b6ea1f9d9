package unnamed;

import java.util.List;

/**
 * Interface for dependency.
 */
public interface Dependency extends Comment {
    
    /**
     * Suppliers and clients are separate lists of named elements, each with add, remove and
     * remove-all.
     */
    List getSupplier();
    void addSupplier(NamedElementInterface namedelementinterface);
    void removeSupplier(NamedElementInterface namedelementinterface);
    void removeAllSuppliers();
    
    List getClient();
    void addClient(NamedElementInterface namedelementinterface);
    void removeClient(NamedElementInterface namedelementinterface);
    void removeAllClients();
    
}
