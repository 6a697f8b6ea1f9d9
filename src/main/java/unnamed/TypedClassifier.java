/*
 * Marker subtype of Classifier that adds no members of its own.
 */
package unnamed;

public interface TypedClassifier extends Classifier {
}
