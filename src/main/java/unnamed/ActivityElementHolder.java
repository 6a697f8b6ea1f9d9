package unnamed;

/**
 * Declares no members; all behavior comes from AssociationTable.
 */
public class ActivityElementHolder extends AssociationTable {
}
