/*
 * Declares a behavioral feature type that adds no members.
 */
package unnamed;

public interface Marker extends BehavioralFeature {
}
