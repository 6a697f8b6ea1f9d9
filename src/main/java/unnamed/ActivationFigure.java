/*
 * Draws an activation presentation as a single rectangle child whose fill, outline, sort key and
 * bounds are copied from the presentation. The constructor wraps the presentation and builds the
 * child. refreshFromModel re-reads depth, restyles and re-places it. update does the same full
 * refresh, or only re-derives the sort key when simpleUpdate is set. Most methods reach the
 * presentation through bodyFigure's user object, so bodyFigure must exist before updateStyle,
 * updateBounds or refreshFromModel run.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;

import java.util.BitSet;
import java.util.Observable;

public class ActivationFigure extends FigureBase
{
	protected RectFigure bodyFigure;

	private int fillStyle = 2;

	private int lineWidth = 2;

	private int shadowWidth = 7;

	// When set, an update only re-applies the sort key instead of a full refresh
	public static boolean simpleUpdate = false;

	public ActivationFigure(ActivationPresentation presentation)
	{
		PresentationWrapper wrapper = new PresentationWrapper(presentation
				.getModel(), presentation);
		// The wrapper must be set first, because initFigures reads it back through getUserObject
		// and hands the same wrapper to the body.
		setWrapper(wrapper);
		setDepth(presentation.getDepth());
		setSelectable(false);
		initFigures();
		// initFigures runs again inside refreshFromModel; the null check on bodyFigure stops a
		// second child being created, so that call only restyles.
		refreshFromModel();
	}

	public void setSelected(boolean selected)
	{
		bodyFigure.setSelected(selected);
		refreshFromModel();
	}

	public void refreshFromModel()
	{
		// Reads the presentation through the body's wrapper rather than this figure's; this works
		// because initFigures gave the body the same wrapper.
		ActivationPresentation presentation = 
			(ActivationPresentation) (((PresentationWrapper) bodyFigure.getUserObject()).getPresentation());
		// Depth is set before initFigures, whose last step, updateDepth, derives the body's sort
		// key from getSortKey.
		setDepth(presentation.getDepth());
		initFigures();
		updateBounds();
	}

	public void update(Observable observable, Object obj)
	{
		PresentationWrapper wrapper = 
			(PresentationWrapper) (getUserObject());
		ActivationPresentation presentation = 
			(ActivationPresentation) (wrapper.getPresentation());
		if (!presentation.isValid())
			return;
		if (simpleUpdate)
		{
			updateDepth();
		} else
		{
			refreshFromModel();
		}
	}

	private void initFigures()
	{
		PresentationWrapper wrapper = 
			(PresentationWrapper) getUserObject();
		if (bodyFigure == null)
		{
			BitSet layerBits = new BitSet();
			layerBits.or(editableBits);
			layerBits.or(visibleBits);
			bodyFigure = new RectFigure();
			bodyFigure.setLayerMask(layerBits);
			bodyFigure.setMovable(true);
			// The outline is drawn in black (palette index 2); index 0 is the background.
			bodyFigure.setLineColor(2);
			// This -1 is only a seed: updateDepth at the end of initFigures replaces it on every
			// call.
			bodyFigure.setSortKey(-1);
			bodyFigure.setLayerOrder(1);
			bodyFigure.setWrapper(wrapper);
			bodyFigure.setListener((StateListener) bodyFigure);
			bodyFigure.setListener((StateListener) this);
			addChild(bodyFigure);
		}
		updateStyle();
		applyZOrder();
		updateDepth();
	}

	public void updateStyle()
	{
		ActivationPresentation presentation = 
			(ActivationPresentation) ((PresentationWrapper) bodyFigure.getUserObject()).getPresentation();
		bodyFigure.setFillStyle(fillStyle);
		bodyFigure.setFillColor(presentation.getBodyColor());
		bodyFigure.setLineWidth(lineWidth);
		bodyFigure.setShadowWidth(shadowWidth);
	}

	public void applyZOrder()
	{
		if (dirty)
			setStyle(8);
		bodyFigure.setStyle(3);
	}

	public void updateDepth()
	{
		int depth = getSortKey();
		// Keeps the body one step below this figure; for example, a sort key of 10 gives the body
		// 9.
		bodyFigure.setSortKey(depth - 1);
	}

	public void updateBounds()
	{
		ActivationPresentation presentation = 
			(ActivationPresentation) ((PresentationWrapper) bodyFigure.getUserObject()).getPresentation();
		Pnt2d p = presentation.getLocation();
		double x = p.x;
		double y = p.y;
		double width = presentation.getWidth();
		double height = presentation.getHeight();
		bodyFigure.setVisible2(true);
		bodyFigure.setDrawable(true);
		// Bounds come straight from the presentation: location (40, 20) with width 16 and height
		// 80 covers x 40 to 56 and y 20 to 100.
		bodyFigure.setBounds(x, y, width, height);
		// The body is made selectable here, although the constructor set the figure itself
		// unselectable.
		bodyFigure.setSelectable(true);
	}
}
