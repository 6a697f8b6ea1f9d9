package unnamed;

/**
 * An SimpleState subtype that adds no members.
 */
public interface SelectableElement extends SimpleState {

}
