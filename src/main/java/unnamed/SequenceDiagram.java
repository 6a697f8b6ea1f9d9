package unnamed;

/**
 * Adds no members to InteractionDiagram.
 */
public interface SequenceDiagram extends InteractionDiagram {


}
