package unnamed;

/**
 * An SimpleState subtype that adds no members.
 */
public interface ActionState extends SimpleState {

}
