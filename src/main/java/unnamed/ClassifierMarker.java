/*
 * Extends Classifier without adding any members, so it only tags implementing types.
 */
package unnamed;

public interface ClassifierMarker extends Classifier {
}
