package unnamed;

/**
 * Adds no members to DiagramType.
 */
public interface SequenceDiagram extends DiagramType {


}
