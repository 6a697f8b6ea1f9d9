package unnamed;

/**
 * Declares no members. It only marks a type as a ModelElement.
 */
public interface Event extends ModelElement2
{
}
