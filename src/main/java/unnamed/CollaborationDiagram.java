package unnamed;

/**
 * A DiagramType subtype that adds no members.
 */
public interface CollaborationDiagram extends DiagramType {

}
