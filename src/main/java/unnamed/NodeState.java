package unnamed;

/**
 * State a layout algorithm attaches to a LabelNode while it works on it.
 */
public interface NodeState
{
}
