package unnamed;

/**
 * Marker interface that adds no members to Stereotype.
 */
public interface JavaStereotype extends ExtensibleElement {
}
