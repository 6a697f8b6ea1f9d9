package unnamed;

/**
 * Reference to a model element from outside its namespace (an element import), kept by the
 * referenced element. It adds no members.
 */
public interface ElementReference extends ModelElement {
}
