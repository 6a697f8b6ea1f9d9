package unnamed;

/**
 * Marker interface; it adds nothing beyond LoadContext.
 */
public interface Model extends PackageElement {
    
}
