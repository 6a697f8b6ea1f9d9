/*
 * Static geometry for a binary relation drawn between a source and a target rectangle taken from a
 * BinaryRelationPresentation. It tests whether the two rectangles overlap along x or y and places
 * a label at the middle of that overlap, as a fraction of the source rectangle. It also simplifies
 * a polyline route between the two rectangles. Every range test is strict, so a value exactly on
 * an edge counts as outside.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class RelationRouteGeometry
{
	/**
	 * Returns true when any vertical edge of one rectangle lies strictly inside the other's x
	 * span; for example, a source spanning 0–100 and a target spanning 50–150 give true, because
	 * 50 lies inside the source.
	 */
	public static boolean isHorizontallyAligned( BinaryRelationPresentation relPres )
	{
		Rectangle2d			srcRect = relPres.getSourceRect();
		Rectangle2d			trgRect = relPres.getTargetRect();
		
		if( isXStrictlyInside( srcRect, trgRect.x ) )						return true;
		if( isXStrictlyInside( srcRect, trgRect.x + trgRect.width ) )		return true;
		if( isXStrictlyInside( trgRect, srcRect.x ) )						return true;
		if( isXStrictlyInside( trgRect, srcRect.x + srcRect.width ) )		return true;

		return false;
	}
	
	public static boolean isVerticallyAligned( BinaryRelationPresentation relPres )
	{
		Rectangle2d			srcRect = relPres.getSourceRect();
		Rectangle2d			trgRect = relPres.getTargetRect();
		
		if( isYStrictlyInside( srcRect, trgRect.y ) )						return true;
		if( isYStrictlyInside( srcRect, trgRect.y + trgRect.height ) )		return true;
		if( isYStrictlyInside( trgRect, srcRect.y ) )						return true;
		if( isYStrictlyInside( trgRect, srcRect.y + srcRect.height ) )		return true;

		return false;
	}
	
	
	/**
	 * Takes the midpoint of the x overlap and expresses it relative to the source. For a source
	 * spanning 0–100 and a target spanning 50–150, the first branch gives x = 50 + (100 - 50) / 2
	 * = 75, and the method returns 0.75.
	 */
	public static double getHorizontalLabelPosition( BinaryRelationPresentation relPres )
	{
		Rectangle2d				srcRect = relPres.getSourceRect();
		Rectangle2d				trgRect = relPres.getTargetRect();
		double					x;
		
		if( (srcRect.x < trgRect.x) && (rightEdge( srcRect ) < rightEdge( trgRect )) )			x = trgRect.x + (rightEdge( srcRect ) - trgRect.x) / 2;
		else if( (srcRect.x < trgRect.x) && rightEdge( srcRect ) >= rightEdge( trgRect ) )		x = trgRect.x + (rightEdge( trgRect ) - trgRect.x) / 2;
		else if( (srcRect.x >= trgRect.x) && rightEdge( srcRect ) < rightEdge( trgRect ) )		x = srcRect.x + (rightEdge( srcRect ) - srcRect.x) / 2;
		else																 	x = srcRect.x + (rightEdge( trgRect ) - srcRect.x) / 2;

		return (x - srcRect.x) / srcRect.width;
	}
	
	public static double getVerticalLabelPosition( BinaryRelationPresentation relPres )
	{
		Rectangle2d			srcRect = relPres.getSourceRect();
		Rectangle2d			trgRect = relPres.getTargetRect();
		double				y;
		
		if( (srcRect.y < trgRect.y) && (bottomEdge( srcRect ) < bottomEdge( trgRect )) )		y = trgRect.y + (bottomEdge( srcRect ) - trgRect.y) / 2;
		else if( (srcRect.y < trgRect.y) && bottomEdge( srcRect ) >= bottomEdge( trgRect ) )	y = trgRect.y + (bottomEdge( trgRect ) - trgRect.y) / 2;
		else if( (srcRect.y >= trgRect.y) && bottomEdge( srcRect ) < bottomEdge( trgRect ) )	y = srcRect.y + (bottomEdge( srcRect ) - srcRect.y) / 2;
		else																	y = srcRect.y + (bottomEdge( trgRect ) - srcRect.y) / 2;

		return (y - srcRect.y) / srcRect.height;
	}
	
	private static double rightEdge( Rectangle2d r )
		{ return r.x + r.width; }

	private static double bottomEdge( Rectangle2d r )
		{ return r.y + r.height; }
	
	
	/**
	 * Gives 0 at the left edge and 1 at the right edge; a point outside the rectangle gives a
	 * value below 0 or above 1.
	 */
	public static double horizontalRatio( Rectangle2d rect, Pnt2d p )
	{
		return (p.x - rect.x) / rect.width;
	}
	
	public static double verticalRatio( Rectangle2d rect, Pnt2d p )
	{
		return (p.y - rect.y) / rect.height;
	}
	
	public static boolean isXWithinRange( Rectangle2d rect, Pnt2d p )
		{ return isXStrictlyInside( rect, p.x ); }
	
	public static boolean isYWithinRange( Rectangle2d rect, Pnt2d p )
		{ return isYStrictlyInside( rect, p.y ); }
	
	/**
	 * Strict on both ends: for a rectangle spanning 0–100, d = 0 or d = 100 returns false.
	 */
	public static boolean isXStrictlyInside( Rectangle2d rect, double d )
	{
		if( (rect.x < d) && (rect.x + rect.width > d) )		return true;
		
		return false;
	}
	

	
	public static boolean isYStrictlyInside( Rectangle2d rect, double d )
	{
		if( (rect.y < d) && (rect.y + rect.height > d) )	return true;
		
		return false;
	}
	
	
	public static Pnt2d[] trimRoute( BinaryRelationPresentation relPres,
									  Pnt2d[] route )
	{
		Rectangle2d		srcRect = relPres.getSourceRect();
		Rectangle2d		trgRect = relPres.getTargetRect();
		ArrayList				newRoute = new ArrayList();
		Pnt2d				lastPnt = null;
		int					index;

		// Leading points inside the source are skipped, and the first point outside it becomes the
		// start. If every point is inside, lastPnt stays null and the later loops add nothing.
		for( index = 0; index < route.length; index++ )
		{
			if( srcRect.contains( route[index] ) )		continue;
			
			newRoute.add( route[index] );
			lastPnt = route[index];
			break;
		}
		
		// A middle point is dropped when it and its two neighbours fit within a band less than 2
		// wide or high. For example, (0,0), (50,1), (100,0) give a height of 1, so (50,1) is
		// dropped.
		for( index++; index < route.length - 1; index++ )
		{
			if( isNearlyCollinear( lastPnt,route[ index ], route[ index + 1 ] ) )		continue;
			{
				newRoute.add( route[index] );
				lastPnt = route[index];
			}
		}
		// The final point bypasses the collinearity test; when the start point was already the
		// last point, index has passed the end and nothing is added.
		if( index < route.length )		newRoute.add( route[index] );

		// Trailing points that lie inside the target are removed.
		while( newRoute.size() > 0 && trgRect.contains( (Pnt2d)newRoute.get( newRoute.size() - 1 ) ) )
			newRoute.remove( newRoute.size() - 1 );
		
		if( newRoute.size() > 1 )
		{
			Pnt2d				head = (Pnt2d)newRoute.get( 0 ), neck = (Pnt2d)newRoute.get( 1 );	
			
			// The first point is dropped when the first segment is nearly horizontal and the point
			// lies within the source's y span, or when the segment is nearly vertical and the
			// point lies within the source's x span.
			if( (isNearlyHorizontal( head, neck ) && isYWithinRange( srcRect, head )) ||
			     isNearlyVertical( head, neck ) && isXWithinRange( srcRect, head ) )
				newRoute.remove( head );
		}
		if( newRoute.size() > 1 )
		{
			Pnt2d				tail = (Pnt2d)newRoute.get( newRoute.size() - 1 ),
								shoulder = (Pnt2d)newRoute.get( newRoute.size() - 2 );	
			
			if( (isNearlyHorizontal( tail, shoulder ) && isYWithinRange( trgRect, tail )) ||
			     isNearlyVertical( tail, shoulder ) && isXWithinRange( trgRect, tail ) )
				newRoute.remove( tail );
		}
		
		// A lone bend point is removed when it lies within both rectangles' x spans or both
		// rectangles' y spans, which leaves an empty route.
		if( newRoute.size() == 1 )
		{
			Pnt2d				center = (Pnt2d)newRoute.get( 0 );
			
			if( (isXWithinRange( srcRect, center ) && isXWithinRange( trgRect, center )) ||
				(isYWithinRange( srcRect, center ) && isYWithinRange( trgRect, center )) )
				newRoute.remove( 0 );
		}
		
		return (Pnt2d[])newRoute.toArray( new Pnt2d[newRoute.size()] );
	}
	
	/**
	 * Measures the bounding box of the three points; a width or height under 2 counts as lying
	 * along one axis.
	 */
	private static boolean isNearlyCollinear( Pnt2d p1, Pnt2d p2, Pnt2d p3 )
	{
		Rectangle2D				r;
		
		r = new Rectangle2D.Double( p1.x, p1.y, 0, 0 );
		r.add( p2 );
		r.add( p3 );
		if( r.getWidth() < 2 || r.getHeight() < 2 )		return true;
		else																		return false;
	}
	public static boolean isNearlyHorizontal( Pnt2d p1, Pnt2d p2 )
	{
		Rectangle2D				r;
		
		r = new Rectangle2D.Double( p1.x, p1.y, 0, 0 );
		r.add( p2 );
		if( r.getHeight() < 2 )				return true;
		else										return false;
	}
	public static boolean isNearlyVertical( Pnt2d p1, Pnt2d p2 )
	{
		Rectangle2D				r;
		
		r = new Rectangle2D.Double( p1.x, p1.y, 0, 0 );
		r.add( p2 );
		if( r.getWidth() < 2 )				return true;
		else										return false;
	}

}
