/*
 * Declares a single no-argument hook, ensureWellFormed, for implementers to run on demand.
 */
package unnamed;

public interface WellFormable {
    void ensureWellFormed();
}
