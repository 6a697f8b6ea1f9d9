package unnamed;

/**
 * Marker interface that adds no members to Dependency.
 */
public interface ExtendedElement extends Dependency {
}
