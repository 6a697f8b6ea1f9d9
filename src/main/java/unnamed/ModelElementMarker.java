package unnamed;

/**
 * Declares no members. It only marks a type as a NamedElementInterface.
 */
public interface ModelElementMarker extends NamedElementInterface
{
}
