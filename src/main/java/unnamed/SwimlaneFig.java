/*
 * Draws one activity swimlane from its SwimlanePresentation as five child figures: a header
 * rectangle, a title text and left, right and bottom border lines. The presentation is reached
 * through the PresentationWrapper stored as the user object. updateFromModel refreshes the figure:
 * it copies the depth into the sort key, makes sure the children exist and are styled, then places
 * them from the lane's location and size. Model notifications go through update, which ignores
 * invalid presentations and, while the static updateSuspended flag is set, only resets child
 * depths.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.BitSet;
import java.util.Observable;

public class SwimlaneFig extends FigureBase {
	protected RectFigure rootNode;

	protected TextFigure titleBox;

	protected PolylineFigure leftLine;

	protected PolylineFigure rightLineFig;

	protected PolylineFigure bottomLineFig;

	/**
	 * Shared by every swimlane figure; while it is true, update skips layout and only resets
	 * depths.
	 */
	public static boolean updateSuspended = false;
    
    /**
     * Style values that applyLineStyle gives to the children; fillMode becomes the title's line
     * width.
     */
    private int lineWidth = 2;
    
    private int bodyWidth = 2;
    
    private int textAlign = 7;
    
    private int fillMode = 2;

	/**
	 * The figure itself is not selectable; updateBounds makes the header and the right and bottom
	 * lines selectable instead.
	 */
	public SwimlaneFig(UPresentation presentation) {
		super();
		setUserObject(new PresentationWrapper(presentation.getModel(),
				presentation));
		setSortKey(((JomtPresentation) presentation).getDepth());
		setSelectable(false);
		createFigures();
		updateFromModel();
	}

	/**
	 * Passes the flag to the header, then rebuilds the figure from the model.
	 */
	public void setSelected(boolean flag) {
		rootNode.setSelected(flag);
		updateFromModel();
	}

	public void updateFromModel() {
		setSortKey(getSwimlanePresentation().getDepth());
		createFigures();
		updateBounds();
	}

	public void update(Observable observable, Object arg) {
		if (!getSwimlanePresentation().isValid()) {
			return;
		}
		if (updateSuspended) {
			setDepths();
			return;
		}
		updateFromModel();
	}

	/**
	 * Each child is built only once; later calls only reapply the style, the flags and the depths.
	 */
	private void createFigures() {
		PresentationWrapper model = (PresentationWrapper) getUserObject();
		// The header must exist before the title and right line are built, since both register
		// with it as listeners.
		if (rootNode == null) {
			BitSet newMask = new BitSet();
			newMask.or(editableBits);
			newMask.or(visibleBits);
			rootNode = new RectFigure();
			rootNode.setLayerMask(newMask);
			rootNode.setUserObject(model);
			rootNode.setSortKey(-1);
			rootNode.setBorderWidth(0.0F);
			rootNode.setLineStyle(2);
			rootNode.addListener((StateListener) rootNode);
			rootNode.addListener((StateListener) this);
			appendChild(rootNode);
		}
		if (titleBox == null) {
			titleBox = new TextFigure();
			titleBox.setAlignment(1);
			titleBox.setModel(getUserObject());
			titleBox.setSortKey(-2);
			titleBox.setBorderWidth(0.0F);
			BitSet newMask = new BitSet();
			newMask.or(highlightBits);
			newMask.or(focusBits);
			titleBox.setLayerMask(newMask);
			rootNode.addListener((StateListener) titleBox);
			appendChild(titleBox);
		}
        if (leftLine == null) {
        	leftLine = new PolylineFigure();
        	leftLine.setUserObject(model);
        	leftLine.setSortKey(-2);
            leftLine.setLineStyle(2);
			leftLine.resetPoints(new Pnt2d[] {
				new Pnt2d(), new Pnt2d() });
            appendChild(leftLine);
        }
		if (rightLineFig == null) {
			rightLineFig = new PolylineFigure();
			// The right and bottom lines each get their own wrapper with a context name, so their
			// user objects differ from the whole lane's.
			PresentationWrapper rightLineModel = new PresentationWrapper(model);
			rightLineModel.setContext("rightLine");
			rightLineFig.setUserObject(rightLineModel);
			rightLineFig.setSortKey(-2);
			BitSet newMask = new BitSet();
			newMask.or(editableBits);
			newMask.or(visibleBits);
			rightLineFig.setLayerMask(newMask);
	        rightLineFig.setLineStyle(2);
			rightLineFig.resetPoints(new Pnt2d[] {
				new Pnt2d(), new Pnt2d() });
			// The header and the right line listen to each other, and the right line also listens
			// to itself.
			rootNode.addListener((StateListener) rightLineFig);
			rightLineFig.addListener((StateListener) rootNode);
			rightLineFig.addListener((StateListener) rightLineFig);
			appendChild(rightLineFig);
		}
		if (bottomLineFig == null) {
			bottomLineFig = new PolylineFigure();
			PresentationWrapper bottomLineModel = new PresentationWrapper(model);
			bottomLineModel.setContext("bottomLine");
			bottomLineFig.setUserObject(bottomLineModel);
			bottomLineFig.setSortKey(-2);
			BitSet newMask = new BitSet();
			newMask.or(editableBits);
			newMask.or(visibleBits);
			bottomLineFig.setLayerMask(newMask);
	        bottomLineFig.setLineStyle(2);
	        bottomLineFig.setBorderWidth(0.0F);
			bottomLineFig.resetPoints(new Pnt2d[] {
				new Pnt2d(), new Pnt2d() });
			bottomLineFig.addListener((StateListener) bottomLineFig);
			appendChild(bottomLineFig);
		}
        applyLineStyle();
		setLayers();
		setDepths();
	}

	public void applyLineStyle() {
		rootNode.setLineWidth(lineWidth);
		rootNode.setBodyWidth(bodyWidth);
		rootNode.setTextAlign(textAlign);
		titleBox.setLineWidth(fillMode);
		titleBox.setBodyWidth(bodyWidth);
        leftLine.setLineWidth(lineWidth);
		leftLine.setBodyWidth(bodyWidth);
		leftLine.setTextAlign(textAlign);
		rightLineFig.setLineWidth(lineWidth);
		rightLineFig.setBodyWidth(bodyWidth);
		rightLineFig.setTextAlign(textAlign);
		bottomLineFig.setLineWidth(lineWidth);
		bottomLineFig.setBodyWidth(bodyWidth);
		bottomLineFig.setTextAlign(textAlign);
	}

	/**
	 * Sets fixed flag values on each child, and on the figure itself while it is dirty.
	 */
	public void setLayers() {
		if (dirty) {
			setFlags(8);
		}
		rootNode.setFlags(2);
		titleBox.setFlags(1);
        leftLine.setFlags(2);
        rightLineFig.setFlags(3);
		bottomLineFig.setFlags(3);
	}

	public void setDepths() {
		int sortKey = getSortKey();
		rootNode.setSortKey(sortKey - 1);
		titleBox.setSortKey(sortKey - 2);
		leftLine.setSortKey(sortKey - 2);
		rightLineFig.setSortKey(sortKey - 2);
		bottomLineFig.setSortKey(sortKey - 2);
	}

	/**
	 * A lane at (100, 50) sized 200 by 400 gets a title box at (110, 60) that is 180 wide and 15
	 * high, a header of (100, 50, 200, 35), a left line from (100, 50) to (100, 450), a right line
	 * at x 300 and a bottom line at y 450 from x 100 to 300.
	 */
	public void updateBounds() {
		SwimlanePresentation laPresentation = getSwimlanePresentation();
		Pnt2d laPosition = laPresentation.getLocation();
		double laWidth = laPresentation.getWidth();
		double laHeight = laPresentation.getHeight();
		titleBox.setText(laPresentation.getLabel());
		titleBox.setLabel(laPresentation.getLabel());
		titleBox.setFont(laPresentation.getFont());
		titleBox.setBounds(laPosition.x + 10D, laPosition.y + 10D, laWidth - 20D,
				15D);
		rootNode.setVisible2(true);
		rootNode.setDrawable(true);
		rootNode.setBounds(laPosition.x, laPosition.y, laWidth, 15D + 20D);
		rootNode.setSelectable(true);
		leftLine.setVisible2(true);
		// The left line is positioned but neither drawn nor selectable.
		leftLine.setDrawable(false);
		Pnt2d apoint[] = leftLine.getPoints();
		apoint[0].set(laPosition.x, laPosition.y);
		apoint[1].set(laPosition.x, laPosition.y + laHeight);
		leftLine.resetPoints(apoint);
		leftLine.setSelectable(false);
		rightLineFig.setVisible2(true);
		rightLineFig.setDrawable(true);
		Pnt2d apoint1[] = rightLineFig.getPoints();
		apoint1[0].set(laPosition.x + laWidth, laPosition.y);
		apoint1[1].set(laPosition.x + laWidth, laPosition.y + laHeight);
		rightLineFig.resetPoints(apoint1);
		rightLineFig.setSelectable(true);
		bottomLineFig.setVisible2(true);
		bottomLineFig.setDrawable(true);
		Pnt2d apoint2[] = bottomLineFig.getPoints();
		apoint2[0].set(laPosition.x, laPosition.y + laHeight);
		apoint2[1].set(laPosition.x + laWidth, laPosition.y + laHeight);
		bottomLineFig.resetPoints(apoint2);
		bottomLineFig.setSelectable(true);
	}

	/**
	 * The wrapper's presentation is cast to SwimlanePresentation, so a presentation of another
	 * kind throws ClassCastException.
	 */
	public SwimlanePresentation getSwimlanePresentation() {
		PresentationWrapper model = (PresentationWrapper) getUserObject();
		return (SwimlanePresentation) model.getPresentation();
	}
}
