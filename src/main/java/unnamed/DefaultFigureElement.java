/*
 * Declares a BoxFigure subtype that adds nothing of its own.
 */
package unnamed;

public class DefaultFigureElement extends BoxFigure
{
}
