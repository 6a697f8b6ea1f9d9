package unnamed;

/**
 * Dependency tab of the subsystem property view; it lists the dependencies of the element as
 * DependencyTablePane does for packages.
 */
public class SubsystemDependencyTablePane extends DependencyTablePane {
}
