package unnamed;

/**
 * Marker type that adds no members to ModelElement2.
 */
public interface StereotypeKind extends ModelElement2 {
}
