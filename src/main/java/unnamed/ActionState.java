package unnamed;

/**
 * An OperationLike subtype that adds no members.
 */
public interface ActionState extends OperationLike {

}
