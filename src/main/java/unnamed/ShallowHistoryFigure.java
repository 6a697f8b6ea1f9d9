/*
 * Draws a shallow-history presentation as a filled rectangle shape, an outline rectangle over the
 * same bounds, and three divider lines placed at thirds inside them. initFigures creates each
 * child once, guarded by null checks, and reapplies style and z-order on every call.
 * refreshFromModel sets depth, re-derives sort keys, reruns initFigures and places everything with
 * updateBounds. update skips invalid presentations and otherwise does a full refresh. The shape
 * and the outline share this figure's PresentationWrapper.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ShallowHistoryPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.BitSet;
import java.util.Observable;

public class ShallowHistoryFigure extends FigureBase
{
	private RectFigure bodyFigure;

	private RectangleShape nameFigure;

	private PolylineFigure dividerLines[];

	private int fillStyle = 2;

	private int lineStyle = 2;

	private int textStyle = 7;

	private int dividerStyle = 2;

	private int depthOffset = 1;

	public ShallowHistoryFigure(UPresentation presentation)
	{
		// The wrapper is set first, because initFigures reads the presentation through
		// getUserObject.
		setWrapper(new PresentationWrapper(presentation.getModel(), presentation));
		initFigures();
		// Because initFigures already ran, updateDepths inside refreshFromModel finds all children
		// built; it dereferences them without null checks.
		refreshFromModel();
	}

	public void update(Observable observable, Object obj)
	{
		PresentationWrapper wrapper = 
			(PresentationWrapper)getUserObject();
		ShallowHistoryPresentation presentation = 
			(ShallowHistoryPresentation) wrapper.getPresentation();
		if (!presentation.isValid())
			return;
		refreshFromModel();
	}

	public void refreshFromModel()
	{
		ShallowHistoryPresentation presentation = 
			(ShallowHistoryPresentation) ((PresentationWrapper) getUserObject()).getPresentation();
		setDepth(presentation.getDepth());
		updateDepths();
		initFigures();
		updateBounds();
	}

	public void updateDepths()
	{
		int depth = getSortKey();
		// Sort keys relative to this figure's: a sort key of 10 gives the body 8, the name shape 9
		// and every divider 7. These overwrite the creation-time seeds in initFigures, where the
		// name uses depth - 2, the body depth - 1 and the dividers -2.
		bodyFigure.setSortKey(depth - 2);
		nameFigure.setSortKey(depth - 1);
		for (int i = 0; i < dividerLines.length; i++)
			dividerLines[i].setSortKey(depth - 3);

	}

	private void initFigures()
	{
		PresentationWrapper wrapper = 
			(PresentationWrapper) getUserObject();
		ShallowHistoryPresentation presentation = 
			(ShallowHistoryPresentation) wrapper.getPresentation();
		Pnt2d p = presentation.getLocation();
		int depth = presentation.getDepth();
		if (nameFigure == null)
		{
			nameFigure = new RectangleShape(p.x, p.y,
											presentation.getWidth(), presentation.getHeight());
			nameFigure.setWrapper(wrapper);
			nameFigure.setVisible2(true);
			nameFigure.setDepthOffset(depthOffset);
			nameFigure.setSortKey(depth - 2);
			nameFigure.setLineWidth(2);
			addChild(nameFigure);
		}
		if (bodyFigure == null)
		{
			bodyFigure = new RectFigure();
			BitSet layerBits = new BitSet();
			layerBits.or(visibleBits);
			layerBits.or(editableBits);
			bodyFigure.setLayerMask(layerBits);
			bodyFigure.setWrapper(wrapper);
			bodyFigure.setSortKey(depth - 1);
			bodyFigure.setBorderWidth(0.0F);
			bodyFigure.setListener((StateListener) bodyFigure);
			bodyFigure.setListener((StateListener) this);
			// The body's listeners include the name shape, so nameFigure has to be created before
			// this block runs.
			bodyFigure.setListener((StateListener) nameFigure);
			addChildChecked(bodyFigure, true);
		}
		if (dividerLines == null)
		{
			// Three dividers with two default points each; their real coordinates are written only
			// by updateBounds.
			dividerLines = new PolylineFigure[3];
			for (int i = 0; i < dividerLines.length; i++)
			{
				dividerLines[i] = new PolylineFigure();
				Pnt2d points[] = new Pnt2d[2];
				points[0] = new Pnt2d();
				points[1] = new Pnt2d();
				dividerLines[i].setPoints(points);
				dividerLines[i].setSortKey(-2);
				dividerLines[i].setLayerOrder(2);
				addChild(dividerLines[i]);
			}

		}
		// Style and z-order are reapplied on every call, not only when the children are first
		// created.
		updateStyle();
		applyZOrder();
	}

	public void updateStyle()
	{
		ShallowHistoryPresentation presentation = 
			(ShallowHistoryPresentation) ((PresentationWrapper) getUserObject()).getPresentation();
		nameFigure.setTextStyle(textStyle);
		nameFigure.setFillColor(presentation.getBodyColor());
		nameFigure.setFillStyle(fillStyle);
		bodyFigure.setLineWidth(lineStyle);
		for (int i = 0; i < dividerLines.length; i++)
			dividerLines[i].setLineStyle(dividerStyle);

	}

	public void applyZOrder()
	{
		if (dirty)
			setStyle(8);
		nameFigure.setStyle(2);
		bodyFigure.setStyle(1);
	}

	public void updateBounds()
	{
		ShallowHistoryPresentation presentation = 
			(ShallowHistoryPresentation) ((PresentationWrapper) getUserObject()).getPresentation();
		Pnt2d p = presentation.getLocation();
		double x = p.x;
		double y = p.y;
		double width = presentation.getWidth();
		double height = presentation.getHeight();
		bodyFigure.setLocation(x, y);
		bodyFigure.setWidth(width);
		bodyFigure.setHeight(height);
		nameFigure.setLocation(x, y);
		nameFigure.setWidth(width);
		nameFigure.setHeight(height);
		// Dividers 0 and 1 are verticals at one and two thirds of the width, and divider 2 joins
		// them horizontally at mid-height. For example, location (0, 0) with size 30 by 30 gives
		// (10,10)-(10,20), (20,10)-(20,20) and (10,15)-(20,15). Each point array is edited in
		// place and then passed back through setPoints.
		Pnt2d dividerPoints[] = dividerLines[0].getPoints();
		dividerPoints[0].set(x + width / 3D, y + height / 3D);
		dividerPoints[1].set(x + width / 3D, y + 2D * height / 3D);
		dividerLines[0].setPoints(dividerPoints);
		dividerLines[0].setVisible(true);
		dividerPoints = dividerLines[1].getPoints();
		dividerPoints[0].set(x + 2D * width / 3D, y + height / 3D);
		dividerPoints[1].set(x + 2D * width / 3D, y + 2D * height / 3D);
		dividerLines[1].setPoints(dividerPoints);
		dividerLines[1].setVisible(true);
		dividerPoints = dividerLines[2].getPoints();
		dividerPoints[0].set(x + width / 3D, y + height / 2D);
		dividerPoints[1].set(x + 2D * width / 3D, y + height / 2D);
		dividerLines[2].setPoints(dividerPoints);
		dividerLines[2].setVisible(true);
	}
}
