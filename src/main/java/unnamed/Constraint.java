package unnamed;

/**
 * Marker type that adds no members to ModelElement.
 */
public interface Constraint extends ModelElement2 {
}
