package unnamed;

/**
 * Type of a message guard; adds nothing to ModelElement.
 */
public interface Guard
    extends ModelElement2
{
}
