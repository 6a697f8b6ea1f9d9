package unnamed;

/**
 * Marker interface; it adds nothing beyond PackageElement.
 */
public interface Model extends PackageElement {
    
}
