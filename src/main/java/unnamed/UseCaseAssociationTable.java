package unnamed;

/**
 * Presentation with no behaviour beyond AssociationTable.
 */
public class
UseCaseAssociationTable extends AssociationTable {

}
