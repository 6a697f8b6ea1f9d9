package unnamed;

/**
 * Type of a message guard; adds nothing to ModelElement2.
 */
public interface Condition
    extends ModelElement2
{
}
