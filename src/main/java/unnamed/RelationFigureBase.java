/*
 * Abstract handler whose subclasses process a root presentation.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;

public abstract class RelationFigureBase
{
	public abstract void handle(JomtPresentation rootPresentation);
}
