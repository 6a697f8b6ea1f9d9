package unnamed;

/**
 * The operation list as the tool registry's tab shows it; it lists, selects and edits the
 * operations of a classifier exactly as OperationList does.
 */
public class SubsystemOperationList extends OperationList {
}
