package unnamed;

/**
 * This interface declares no members of its own beyond State.
 */
public interface FinalState extends State
{
}
