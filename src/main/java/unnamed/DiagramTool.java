package unnamed;

/**
 * Takes all behaviour from DiagramToolBase.
 */
public class DiagramTool extends DiagramToolBase {
}
