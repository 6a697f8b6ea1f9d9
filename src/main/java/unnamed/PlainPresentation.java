package unnamed;

/**
 * Presentation with no behaviour beyond AssociationTable.
 */
public class
PlainPresentation extends AssociationTable {

}
