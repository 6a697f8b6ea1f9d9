package unnamed;

/**
 * URelationship: common type of the relationships between model elements (associations,
 * dependencies, generalizations, extends and includes). It adds no members.
 */
public interface Relationship extends ModelElement2 {
}
