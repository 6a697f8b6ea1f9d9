/*
 * Declares a DiagramTool subclass that adds no members of its own.
 */
package unnamed;

public class ModelElementStub
        extends DiagramTool {
}
