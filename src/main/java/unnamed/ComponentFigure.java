/*
 * Draws a component symbol from the ComponentPresentation held in a PresentationWrapper: a
 * rectangular body, two small handle rectangles across its left edge, an optional stereotype label
 * and a name label. refreshFromModel is the common refresh path. It copies the presentation's
 * depth into the sort key, runs createChildFigures, which builds the children only on the first
 * call and afterwards restyles, re-layers and re-sorts them, and then lays them out from the
 * presentation's location and size. update reacts to observer notifications, does nothing for an
 * invalid presentation, and only re-sorts depths while the static skipRefresh flag is set.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.BitSet;
import java.util.Observable;

public class ComponentFigure
	extends FigureBase
{
	private TextFigure				nameText;			//クラス名、コンポーネント名図形
	private TextFigure				stereotypeText;		// "<<...>>"図形
	private RectFigure				bodyFigure;			//本体部分
	private RectFigure				leftHandle;
	private RectFigure				rightHandle;
	
	/**
	 * Static, so it is shared by every ComponentFigure; while it is true, update re-applies sort
	 * keys without relayout.
	 */
	public static boolean			skipRefresh = false;
	public StringBuffer scratchBuffer = new StringBuffer();
	/**
	 * The wrapper is set first because createChildFigures and refreshFromModel read it; the
	 * presentation must be a ComponentPresentation, or the casts in those methods throw
	 * ClassCastException.
	 */
	public ComponentFigure(UPresentation presentation2 )
	{
		setUserObject( new PresentationWrapper(presentation2.getModel(), presentation2) );
		JomtPresentation	presentation = (JomtPresentation)presentation2;
		setSortKey( presentation.getDepth() );
		setSelectable( false );
		
		createChildFigures();
		refreshFromModel();
		
	}
	
	/**
	 * Only the body carries the selection state; the full refresh that follows re-applies colours,
	 * layers and layout.
	 */
	public void setSelected( boolean isSelected )
	{
		bodyFigure.setSelected( isSelected );
		refreshFromModel();
	}

	public void refreshFromModel()
	{
		ComponentPresentation	pres = (ComponentPresentation) ((PresentationWrapper)getUserObject()).getPresentation();
		setSortKey( pres.getDepth() );
		createChildFigures();
		layoutFigures();
	}
	
	public void update( Observable arg0, Object arg1 )
	{
		ComponentPresentation	presentation;

		presentation = (ComponentPresentation)((PresentationWrapper)getUserObject()).getPresentation();
		if( !presentation.isValid() )	return;

		if( skipRefresh )
		{
			updateDepth();
			return;
		}
		refreshFromModel();
	}
	
	private void createChildFigures()
	{
		PresentationWrapper		userObject = (PresentationWrapper)getUserObject();
		ComponentPresentation	presentation = (ComponentPresentation) userObject.getPresentation();
		Component2				componentModel = (Component2) ((PresentationWrapper)getUserObject()).getModel();
		PresentationWrapper		pres;

		// The body must be created before the handles, because the handles are appended as its
		// children and not as children of this figure.
		if( bodyFigure == null )
		{
			BitSet			mask;
			mask = new BitSet();
			mask.or( FigureBase.editableBits );
			mask.or( FigureBase.visibleBits );

			bodyFigure = new RectFigure();
			bodyFigure.setLayerMask( mask );
			bodyFigure.setVisible( true );
			bodyFigure.setUserObject( userObject );
			bodyFigure.setSortKey( -1 );
			bodyFigure.setLineStyle( 2 );
			// The body listens to its own events and also forwards them to this figure.
			bodyFigure.addListener( bodyFigure );
			bodyFigure.addListener( this );
			appendChild( bodyFigure );
		}
		if( leftHandle == null )
		{
			BitSet			mask;
			mask = new BitSet();
			mask.or( FigureBase.editableBits );
			mask.or( FigureBase.visibleBits );

			leftHandle = new RectFigure();
			leftHandle.setLayerMask( mask );
			leftHandle.setVisible( true );
			leftHandle.setSortKey( -2 );
			leftHandle.setLineStyle( 2 );
			bodyFigure.appendChild( leftHandle );
		}
		if( rightHandle == null )
		{
			BitSet			mask;
			mask = new BitSet();
			mask.or( FigureBase.editableBits );
			mask.or( FigureBase.visibleBits );

			rightHandle = new RectFigure();
			rightHandle.setLayerMask( mask );
			rightHandle.setVisible( true );
			rightHandle.setSortKey( -2 );
			rightHandle.setLineStyle( 2 );
			bodyFigure.appendChild( rightHandle );
		}
		if( nameText == null )
		{
			nameText = new TextFigure();
			nameText.setAlignment( 1 );
			nameText.setUserObject( getUserObject() );
			nameText.setSortKey( -2 );
			nameText.setBorderWidth( 0.0F );
			BitSet			mask = new BitSet();
			mask.or( FigureBase.highlightBits );
			mask.or( FigureBase.focusBits );
			nameText.setLayerMask( mask );
			// The name text also listens to the body, so it sees events raised on the body.
			bodyFigure.addListener( nameText );
			appendChild( nameText );
		}
		if( stereotypeText == null )
		{
			stereotypeText = new TextFigure();
			stereotypeText.setBorderWidth( 0.0F );
			stereotypeText.setAlignment( 1 );
			BitSet			mask = new BitSet();
			mask.or( FigureBase.highlightBits );
			mask.or( FigureBase.lockedBits );
			stereotypeText.setLayerMask( mask );
			appendChild( stereotypeText );
		}
		// The stereotype wrapper is rebuilt whenever the presentation or the model's stereotype
		// object has changed, so the label always follows the current stereotype.
		if( stereotypeText.getUserObject() == null )
		{
			stereotypeText.setUserObject( new PresentationWrapper(componentModel.getStereotype(),
														presentation) );
		}
		else if( ((PresentationWrapper)stereotypeText.getUserObject()).getPresentation() != presentation ||
				 ((PresentationWrapper)stereotypeText.getUserObject()).getModel() != componentModel.getStereotype() )
		{
			pres = new PresentationWrapper( componentModel.getStereotype(), presentation );
			stereotypeText.setUserObject( pres );
		}

		applyBodyColor();				           //色を設定
		arrangeLayers();
		updateDepth();
	}
	  
	public void applyBodyColor()
	{
		ComponentPresentation presentation = (ComponentPresentation) ((PresentationWrapper)getUserObject()).getPresentation();

		bodyFigure.setLineWidth( 2 ); 
		bodyFigure.setFillColor(presentation.getBodyColor() );
		bodyFigure.setShadowWidth( 2 );
		bodyFigure.setFillStyle( 7 );
		
		leftHandle.setLineWidth(2);
		leftHandle.setFillColor(presentation.getBodyColor() );
		rightHandle.setLineWidth(2);
		rightHandle.setFillColor(presentation.getBodyColor() );

		
		nameText.setLineWidth( 2 );
		nameText.setShadowWidth( 2 );
		stereotypeText.setLineWidth( 2 );
		stereotypeText.setShadowWidth( 2 );
	}

	public void arrangeLayers()
	{
		if( dirty )			setFlags( 8 );

		bodyFigure.setFlags( 3 );
		nameText.setFlags( 1 );
		leftHandle.setFlags( 1 );
		rightHandle.setFlags( 1 );

		stereotypeText.setFlags( 1 );
	}
	/**
	 * For example, a sort key of 10 gives the body 9 and the handles and both texts 8, so the
	 * children sort relative to the figure's own depth.
	 */
	public void updateDepth()
	{
		int depth = getSortKey();
		bodyFigure.setSortKey( depth - 1 );
		leftHandle.setSortKey(depth - 2);
		rightHandle.setSortKey(depth - 2);
		nameText.setSortKey( depth - 2 );
		stereotypeText.setSortKey( depth - 2 );
	}
	public void layoutFigures()
	{
		PresentationWrapper			 wrapper      = (PresentationWrapper) getUserObject();
		ComponentPresentation		 presentation = (ComponentPresentation)wrapper.getPresentation();
		ModelElement2				 model        = (ModelElement2)wrapper.getModel();

		
		// row counts the text lines placed so far; each line is 15 high, and the first starts 4
		// below the body's top.
		int row = 0;
		double 			x, y, width, height;

		Pnt2d pnt = presentation.getLocation();
		width =presentation.getWidth(); 						//とりあえず余分な幅は40
		height =presentation.getHeight();		
		bodyFigure.setBounds( pnt.x, pnt.y, width , height );
		bodyFigure.setLineStyle( 2 );
		
		// 二つのハンドル(高さ10、間隔10)を縦方向の中央に配置
		leftHandle.setBounds(pnt.x - 10,  pnt.y + ((height - (2 * 10) - 10) / 2) , 20, 10);
		// With a height of 60, (60 - 20 - 10) / 2 = 15, so the left handle spans y+15 to y+25 and
		// the right handle spans y+35 to y+45; both are 20 wide starting at x-10, so they straddle
		// the body's left edge.
		rightHandle.setBounds(pnt.x - 10,  pnt.y + ((height - (2 * 10) - 10) / 2) + 10 + 10, 20, 10);
		
		// With a stereotype, its label sits at y+4 and the name at y+19; without one, the name
		// moves up to y+4. Both labels are inset 20 on each side, which leaves width-40.
		if( model.getStereotype() != null )
		{
			stereotypeText.setTextVisible( true );
			stereotypeText.setText( presentation.getStereotypeString() );
			stereotypeText.setLabel( model.getStereotype().getNameString() );
			stereotypeText.setFont( presentation.getFont() );
			x = pnt.x + 20;
			y = pnt.y + 4 + 15 * row;
			stereotypeText.setBounds( x, y, width - 40, 15 );
			row += 1;
		}
		else
		{
			stereotypeText.setTextVisible( false );
		}
		nameText.setText( presentation.getLabel() );
		nameText.setLabel( presentation.getLabel() );
		nameText.setFont( presentation.getFont() );
		x = pnt.x + 20;
		y = pnt.y + 4 + 15 * row;
		nameText.setBounds( x, y, width - 40, 15 );

	}


}
