/*
 * Marks an association end that takes part in a role, adding no members.
 */
package unnamed;

public interface AssociationEndRole extends AssociationEnd {
}
