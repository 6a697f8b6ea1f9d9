package unnamed;

/**
 * A InteractionDiagram subtype that adds no members.
 */
public interface CollaborationDiagram extends InteractionDiagram {

}
