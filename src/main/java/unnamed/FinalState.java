package unnamed;

/**
 * This interface declares no members of its own beyond eA.
 */
public interface FinalState extends eA
{
}
