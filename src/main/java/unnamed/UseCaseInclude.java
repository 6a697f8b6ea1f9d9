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
    void setBase(UseCase usecase);
    UseCase getBase();
    
    void setAddition(UseCase usecase);
    UseCase getAddition();
    
}
