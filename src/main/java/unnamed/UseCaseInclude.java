package unnamed;

///
/// interfaces
///

/**
 * Interface for include of use case.
 */
public interface UseCaseInclude extends Relationship {
    
    /**
     * Links two use cases, a base and an addition, each with a setter and getter.
     */
    void setBase(ExtensibleElement2 usecase);
    ExtensibleElement2 getBase();
    
    void setAddition(ExtensibleElement2 usecase);
    ExtensibleElement2 getAddition();
    
}
