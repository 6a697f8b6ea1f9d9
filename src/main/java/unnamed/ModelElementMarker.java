package unnamed;

/**
 * Declares no members. It only marks a type as a ModelElement2.
 */
public interface ModelElementMarker extends ModelElement2
{
}
