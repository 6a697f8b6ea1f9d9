/*
 * Subclass of DependencyPanel with no members of its own, so it behaves exactly like
 * DependencyPanel.
 */
package unnamed;

public class UseCaseDependencyPanel extends DependencyPanel {
}
