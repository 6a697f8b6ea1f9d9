package unnamed;

/**
 * UObject: an instance of a class. It adds no members to the instance.
 */
public interface ObjectInstance extends Instance {
}
