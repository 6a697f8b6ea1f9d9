/*
 * Declares a marker subtype of Classifier that adds no members of its own.
 */
package unnamed;

public interface ClassifierMarker2 extends Classifier {
}
