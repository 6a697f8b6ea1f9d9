package unnamed;

/**
 * Takes all behaviour from BoxFigure.
 */
public class DiagramTool extends BoxFigure {
}
