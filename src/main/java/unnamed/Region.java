package unnamed;

/**
 * A composite state that is a region of an activity graph. A fork whose container is a region
 * may have guards on its outgoing transitions. It adds no members.
 */
public interface Region extends CompositeState {
}
