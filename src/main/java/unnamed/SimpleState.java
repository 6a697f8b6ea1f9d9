/*
 * A subtype of ActionState that declares no members of its own.
 */
package unnamed;

public interface SimpleState extends ActionState {}
