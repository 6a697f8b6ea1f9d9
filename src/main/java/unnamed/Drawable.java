package unnamed;

/**
 * Marker interface that adds no members to ExtensibleElement.
 */
public interface Drawable extends ExtensibleElement {
}
