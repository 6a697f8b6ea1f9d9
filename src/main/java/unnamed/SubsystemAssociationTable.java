package unnamed;

/**
 * Declares no members; all behavior comes from AssociationTable.
 */
public class SubsystemAssociationTable extends AssociationTable {
}
