/*
 * Marker interface: an Action subtype declaring no members of its own.
 */
package unnamed;

public interface MessageAction extends Action {
}
