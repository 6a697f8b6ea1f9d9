package unnamed;

/**
 * This interface declares no members of its own beyond ActionState.
 */
public interface FinalState extends ActionState
{
}
