package unnamed;

/**
 * UObject: an instance of a class. It adds no members to the instance.
 */
public interface ClassifierModel extends Instance {
}
