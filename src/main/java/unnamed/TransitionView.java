/*
 * Draws one transition as an arrow figure plus a name text figure, both bound to the same
 * TransitionPresentation through PresentationWrapper objects. The constructor builds and styles
 * the two children, then refreshFromModel copies depth, points and label data from the
 * presentation. update repeats that refresh when the observed presentation changes, but only while
 * the presentation is valid.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.TransitionPresentation;

import java.util.BitSet;
import java.util.Observable;

public class TransitionView extends FigureBase {

	protected ArrowFigure mainFigure;
	protected TextFigure nameFigure;

	private int offsetX2 = 2;
	private int offsetY2 = 2;
	private int gapSize = 2;
	private int labelHeight = 7;
	private int labelGap = 2;

	public TransitionView(TransitionPresentation pos) {

		// The wrapper pairs the model with its presentation; the child figures and later refreshes
		// recover the presentation from it through getUserObject.
		PresentationWrapper wrapper = new PresentationWrapper(pos.getModel(), pos);
		setModel(wrapper);

		buildFigures();
		refreshFromModel();

	}

	public void buildFigures() {
		PresentationWrapper wrapper = (PresentationWrapper) getUserObject();
		TransitionPresentation pos = (TransitionPresentation) wrapper.getPresentation();

		mainFigure = new ArrowFigure();
		mainFigure.setModel(wrapper);
		BitSet bs = new BitSet();
		bs.or(FigureBase.visibleBits);
		bs.or(FigureBase.movableBits);
		mainFigure.setActiveTarget(5);
		mainFigure.setLayerMask(bs);
		mainFigure.setDepth(-3);
		mainFigure.addListener(mainFigure);
		mainFigure.addListener(this);
		appendChild(mainFigure);

		BitSet bs2 = new BitSet();
		bs2.or(FigureBase.editableBits);
		bs2.or(FigureBase.highlightBits);
		bs2.or(FigureBase.lockedBits);

		nameFigure = new TextFigure();
		// The name figure gets its own wrapper around the name presentation, while the arrow
		// shares the transition's wrapper.
		wrapper = new PresentationWrapper(pos.getModel(), pos.getNamePresentation());
		nameFigure.setModel(wrapper);
		nameFigure.setLayerMask(bs2);
		nameFigure.setDepth(-2);
		nameFigure.setBorderWidth(0.0f);
		appendChild(nameFigure);

		layoutFigures();

		applyInitialStyle();
	}

	public void layoutFigures() {
		nameFigure.setTextSize(labelGap);
		nameFigure.setLineWidth(gapSize);
		mainFigure.setHeight(labelHeight);
		mainFigure.setOffsetX(offsetX2);
		mainFigure.setOffsetY(offsetY2);
		mainFigure.setLineWidth(gapSize);

	}

	public void applyInitialStyle() {
		if (dirty) {
			setFlags(8);
		}
		// the arrow is drawn in black (palette entry 2), not blue
		mainFigure.setLineStyle(2);
		nameFigure.setLineStyle(1);
	}

	public void updateLabelPosition() {
		// Child depths follow the transition's sort key: with key 10 the arrow gets 9 and the name
		// 8.
		int d = getSortKey();
		mainFigure.setDepth(d - 1);
		nameFigure.setDepth(d - 2);
	}

	public void refreshFromModel() {
		PresentationWrapper wrapper = (PresentationWrapper) getUserObject();
		TransitionPresentation pos = (TransitionPresentation) wrapper.getPresentation();

		setDepth(pos.getDepth());

		updatePoints();
		applyLabelPresentation(nameFigure, pos.getNamePresentation());

		updateLabelPosition();

	}

	public void update(Observable observable, Object obj) {

		PresentationWrapper wrapper = (PresentationWrapper) getUserObject();
		TransitionPresentation pos = (TransitionPresentation) wrapper.getPresentation();

		// Notifications that arrive while the presentation is not valid leave the figures
		// unchanged.
		if (pos.isValid()) { 
			refreshFromModel();
		}
	}

	public void updatePoints() {
		PresentationWrapper wrapper = (PresentationWrapper) mainFigure.getUserObject();
		TransitionPresentation pos = (TransitionPresentation) wrapper.getPresentation();

		mainFigure.setPosition(1, 1);

		if (pos.isObjectFlow()) {
			mainFigure.applyLineWidth(1);
		} else {
			mainFigure.applyLineWidth(0);
		}

		// Outer points are preferred; the full point list is the fallback when there are none.
		Pnt2d[] pts = pos.getOuterPoints();
		if (pts == null) {
			pts = pos.getAllPoints();
		}
		if (pts != null) {
			mainFigure.resetPoints(pts);
		}
		mainFigure.resetPoints(pts);
	}

	public void setDrawable(boolean visible) {
		// Visibility is passed to both children because they are drawn as separate figures.
		super.setDrawable(visible);
		mainFigure.setVisible(visible);
		nameFigure.setVisible(visible);

	}

} // -- TransitionView --//
