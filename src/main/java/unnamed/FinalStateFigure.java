/*
 * Draws a final-state symbol as two nested shapes, an outer and an inner one, both first placed at
 * the FinalStatePresentation's location and size. The setters forward to one or both shapes, and
 * setBounds shrinks the inner shape to two thirds of the size and centres it. Sort keys place the
 * outer shape one below the figure's own key and the inner shape two below.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.FinalStatePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.Color;

public class FinalStateFigure
	extends DiagramElement
{
	private RectangleShape		innerCircle;
	private RectangleShape		outerCircle;
	
	public FinalStateFigure(UPresentation presentation2 )
	{
		FinalStatePresentation	presentation = (FinalStatePresentation)presentation2;
        Pnt2d pnt = presentation.getLocation() ;
        double width =  presentation.getWidth() ;
        double height =presentation.getHeight();
        outerCircle = new RectangleShape(pnt.x, pnt.y, width, height );
		outerCircle.setVisible( true );
		outerCircle.setFillStyle( 7 );
		outerCircle.setFlags( 2 );
		addChildChecked( outerCircle, true );
		addListener( outerCircle );
		

		innerCircle = new RectangleShape(pnt.x, pnt.y, width, height );
		innerCircle.setVisible( true );
		addChildChecked( innerCircle, true );
		addListener( innerCircle );
	}
	/**
	 * For example, key 5 gives the outer shape 4 and the inner shape 3.
	 */
	public void setSortKey( int key )
	{
		super.setSortKey( key );
		outerCircle.setSortKey( key - 1 );
		innerCircle.setSortKey( key - 2 );
	}
	    
	public void setLineWidth( int width )
	{
		outerCircle.setLineWidth( width );
		innerCircle.setLineWidth( width );
	}
	/**
	 * For bounds (0, 0, 60, 60), the inner shape goes to (10, 10) with size 40 x 40, leaving a
	 * one-sixth margin on each side.
	 */
	public void setBounds( double x, double y, double width, double height )
	{
		outerCircle.setLocation( x, y );
		outerCircle.setWidth( width );
		outerCircle.setHeight( height );
		innerCircle.setLocation( x + width / 6, y + height / 6 );
		innerCircle.setWidth( width * 2 / 3 );
		innerCircle.setHeight( height * 2 / 3 );
	}
	    
	/**
	 * Only the outer shape receives the flags, besides the figure itself.
	 */
	public void setFlags( int flags )
	{
		outerCircle.setFlags( flags );
		super.setFlags( flags );
	}
	    
	public void setOuterFillStyle( int style )
	{
		outerCircle.setFillStyle( style );
	}
	    
	public void setCircleLineWidth( int width )
	{
		outerCircle.setLineWidth( width );
		innerCircle.setLineWidth( width );
	}
	    
	public void setColors( Color bodyClr, Color fillClr )
	{
		outerCircle.setFillColor( bodyClr );
		innerCircle.setFillColor( fillClr );
	}
	    
	public void onStateChanged( ChangeEvent e ) 
	{

		int				sz;
		sz = listeners.size();
		// Each registered listener receives the event in list order; any entry that is not a
		// StateListener makes the cast throw.
		for( int i = 0; i < sz; i++ )		((StateListener)listeners.get( i )).onStateChanged( e );
	} 

}
