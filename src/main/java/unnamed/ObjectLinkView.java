package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectLinkPresentation;

import java.util.BitSet;
import java.util.Observable;

/**
 * Draws an object link as a polyline with three child labels: the link name, role A and role B. It
 * refreshes them from its ObjectLinkPresentation.
 */
public class ObjectLinkView extends FigureBase {

	// The line of the link
	protected PolylineFigure layout = null;
	// The presentation in the model
	protected ObjectLinkPresentation link;

	private static int topGap = 2;
	private static int bottomGap = 2;
	private static int sideGap = 2;
	private static int lineWidth = 7;

	// The component to display the link name
	protected TextFigure nameLabel = null;
	// The component to display the role A name
	protected TextFigure roleALabel = null;
	// The component to display the role B name
	protected TextFigure roleBLabel = null;

	private static int labelOffset = 2;

	public ObjectLinkView (ObjectLinkPresentation l) {

		// initPresentation must run before refreshLabels, because refreshing uses the polyline and
		// labels it creates.
		link = l;
		setUserObject(new PresentationWrapper(l.getModel(), l));
		initPresentation();
		refreshLabels();
	}

	public void initPresentation () {

		// The presentation in the model
		ObjectLinkPresentation presentation = (ObjectLinkPresentation) ((PresentationWrapper) getUserObject()).getPresentation();
		layout = new PolylineFigure();
		layout.setUserObject(getUserObject());

		// The polyline takes the visible and movable layers. The labels get the editable,
		// highlight and locked mask built below.
		BitSet allow = new BitSet();
		allow.or(visibleBits);
		allow.or(movableBits);
		layout.setLayerMask(allow);
		
		// The polyline listens to its own state changes, and this view is notified of them too.
		layout.addListener((StateListener) layout);
		layout.addListener((StateListener) this);

		appendChild(layout);
		allow = new BitSet();
		allow.or(editableBits);
		allow.or(highlightBits);
		allow.or(lockedBits);
		// The text label that displays the name of the connection
		nameLabel = new TextFigure();
		PresentationWrapper nameWrapper = new PresentationWrapper(presentation.getModel(), presentation.getNamePresentation());
		nameLabel.setUserObject(nameWrapper);
		nameLabel.setLayerMask(allow);
		// -2 is only a starting key; adjustDepths replaces it once refreshLabels runs.
		nameLabel.setSortKey(-2);
		nameLabel.setBorderWidth(0.0F);
		appendChild(nameLabel);

		// The text label that displays the role A name
		roleALabel = new TextFigure();
		roleALabel.setLayerMask(allow);
		// Role A is bound to connection 0 and role B to connection 1. The model must be a
		// ConformingLink with at least two connections.
		PresentationWrapper outerPointWrapper = new PresentationWrapper(((ConformingLink) presentation.getModel()).getConnection(0), presentation.getRoleAPresentation());
		roleALabel.setUserObject(outerPointWrapper);
		roleALabel.setSortKey(-2);
		roleALabel.setBorderWidth(0.0F);
		appendChild(roleALabel);

		// The text label that displays the role B name
		roleBLabel = new TextFigure();
		roleBLabel.setLayerMask(allow);
		PresentationWrapper innerPointWrapper = new PresentationWrapper(((ConformingLink) presentation.getModel()).getConnection(1), presentation.getRoleBPresentation());
		roleBLabel.setUserObject(innerPointWrapper);
		roleBLabel.setSortKey(-2);
		roleBLabel.setBorderWidth(0.0F);
		appendChild(roleBLabel);

		// The overrides below also pass these flags to the polyline, so it must already exist
		// here.
		setVisible2(true);
		setDrawable(true);
		applyDefaults();
		applyLineStyles();
	}

	public void applyDefaults () {

		// 7 is the line's depth, as LinkPresentationFigure's; the line stays 1 wide
		layout.setDepthLevel(lineWidth);
		layout.setTopGap(topGap);
		layout.setBottomGap(bottomGap);
		layout.setSideGap(sideGap);

		nameLabel.setLabelOffset(labelOffset);
		nameLabel.setSideGap(sideGap);

		roleALabel.setLabelOffset(labelOffset);
		roleALabel.setSideGap(sideGap);

		roleBLabel.setLabelOffset(labelOffset);
		roleBLabel.setSideGap(sideGap);
	}

	public void applyLineStyles () {

		if (dirty) {
			setFlags(8);
		}
		// the link is drawn in black (palette entry 2), not blue
		layout.setLineStyle(2);
		nameLabel.setLineStyle(1);
		roleALabel.setLineStyle(1);
		roleBLabel.setLineStyle(1);
	}

	/**
	 * Every child gets one less than this view's key; for example, a view at depth 5 puts all four
	 * children at 4.
	 */
	public void adjustDepths () {

		int depth = getSortKey();
		layout.setSortKey(depth - 1);
		nameLabel.setSortKey(depth - 1);
		roleALabel.setSortKey(depth - 1);
		roleBLabel.setSortKey(depth - 1);
	}

	public void refreshLabels () {

		// The presentation in the model
		ObjectLinkPresentation presentation = (ObjectLinkPresentation) ((PresentationWrapper) getUserObject()).getPresentation();

		ConformingLink model = (ConformingLink) presentation.getModel();

		// The view's key follows the presentation depth. Children are re-keyed before and after
		// the label updates, so they end at depth minus one.
		setSortKey(presentation.getDepth());
		adjustDepths();

		updateLinePoints();

		// The text label that displays the name of the connection
		applyLabelPresentation(nameLabel, presentation.getNamePresentation());

		// The text label that displays the role A name
		applyLabelPresentation(roleALabel, presentation.getRoleAPresentation());
		String roleAName = model.getConnection(0).getNameString();
		roleALabel.setLabel(roleAName);

		// The text label that displays the role B name
		applyLabelPresentation(roleBLabel, presentation.getRoleBPresentation());
		String roleBName = model.getConnection(1).getNameString();
		roleBLabel.setLabel(roleBName);

		adjustDepths();
	}

	public void update (Observable o, Object arg) {

		// A link that is no longer valid is left as drawn rather than refreshed.
		if (!link.isValid()) {
			return;
		}
		refreshLabels();
	}

	public void updateLinePoints () {

		// Outer points are preferred; all points are used only when the outer points are null.
		Pnt2d[] allPoints = link.getOuterPoints();
		if (allPoints == null) {
			allPoints = link.getAllPoints();
		}
		if (allPoints != null) {
			layout.resetPoints(allPoints);
		}
	}

	public void setDrawable(boolean which) {
		
		super.setDrawable(which);
		layout.setDrawable(which);
	}
	
	public void setVisible2(boolean which) {
		
		super.setVisible2(which);
		layout.setVisible2(which);
	}
}
