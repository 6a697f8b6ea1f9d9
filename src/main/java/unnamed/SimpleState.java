package unnamed;

/**
 * Marker interface that adds nothing to State.
 */
public interface SimpleState extends State {}
