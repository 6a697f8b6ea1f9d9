package unnamed;

/**
 * Told about each dependency a DependencyConnectAction has created and set up.
 */
public interface DependencyListener
{
    /**
     * Called once for each dependency, and only after its setup is complete.
     */
    public void apply(Dependency dependency);
}
