/*
 * Declares an abstract subclass of ElementCollection that adds no members.
 */
package unnamed;

public abstract class AbstractElementCollection extends ElementCollection {

}
