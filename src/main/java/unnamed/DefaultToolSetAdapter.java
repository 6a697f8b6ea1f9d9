/*
 * Subclasses DiagramTool without adding or overriding any member.
 */
package unnamed;

public class DefaultToolSetAdapter
	extends DiagramTool
{
}
