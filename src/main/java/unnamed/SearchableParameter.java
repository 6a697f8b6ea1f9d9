package unnamed;

/**
 * Marks a parameter as found by the model search. It adds no members to Searchable.
 */
public interface SearchableParameter extends Searchable {
}
