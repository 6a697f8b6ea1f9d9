/*
 * A dashed or solid connector for a usage, with a name label and a stereotype label, drawn from a
 * UsagePresentation. The constructor wraps the presentation, builds the three child figures and
 * then copies the presentation's state into them with refresh7. Later observer updates repeat that
 * refresh while the presentation stays valid. The body and both labels share the presentation
 * wrapper, except that the stereotype label may be given its own wrapper.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UsagePresentation;

import java.util.BitSet;
import java.util.Observable;

public class UsageFigure extends FigureBase {
	// Local Variables
	protected ShapeFig bodyFigure;
	protected AbstractTextNode nameLabel;
	protected AbstractTextNode stereotypeLabel;

	// Local Methods

	public UsageFigure(UsagePresentation x) {
		setUserObject(new PresentationWrapper(x.getModel(), x));
		createFigures();
		refresh7();
	}

	public void createFigures() {
		PresentationWrapper w = (PresentationWrapper) getUserObject();
		// create body Figure
		bodyFigure = new ShapeFig();
		bodyFigure.setStyle(0, 2);
		bodyFigure.setStyle(1, 0);
		bodyFigure.setDashStyle(1);
		bodyFigure.setDashUnit(5);
		bodyFigure.setUserObject(w);
		BitSet mask = new BitSet();
		// The body is visible and movable. The labels get a separate mask that makes them
		// highlightable, editable and locked.
		mask.or(FigureBase.visibleBits);
		mask.or(FigureBase.movableBits);
		bodyFigure.setLayerMask(mask);
		appendChild(bodyFigure);
		// The body listens to its own state changes, and this figure listens to them too.
		bodyFigure.addListener((StateListener) bodyFigure);
		bodyFigure.addListener((StateListener) this);
		BitSet layerMask = new BitSet();
		layerMask.or(FigureBase.highlightBits);
		layerMask.or(FigureBase.editableBits);
		layerMask.or(FigureBase.lockedBits);
		// create name label
		nameLabel = new TextFigure(w);
		nameLabel.setModel(w);
		nameLabel.setLayerMask(layerMask);
		nameLabel.setBorderWidth(0.0f);
		appendChild(nameLabel);
		// create stereotype label
		stereotypeLabel = new TextFigure(w);
		stereotypeLabel.setModel(w);
		stereotypeLabel.setLayerMask(layerMask);
		stereotypeLabel.setBorderWidth(0.0f);
		appendChild(stereotypeLabel);

		// Layout runs only after all three children exist, since it styles each of them.
		layoutLabels();
		updateLayout();
	}

	public void layoutLabels() {
		// name label layout
		nameLabel.setTextSize(2);
		nameLabel.setLineWidth(2);
		// body figure layout
		bodyFigure.setColorIndex(7);
		bodyFigure.setOrientation(1);
		bodyFigure.setLineStyle(2);
		bodyFigure.setEdgeStyle(2);
		// stereotype label layout
		stereotypeLabel.setTextSize(2);
		stereotypeLabel.setLineWidth(2);
	}

	public void updateLayout() {
		if (dirty) {
			setFlags(8);
		}
		bodyFigure.setLineWidth(3);
		nameLabel.setLineStyle(1);
		stereotypeLabel.setLineStyle(1);
	}

	public void refresh7() {
		UsagePresentation x = (UsagePresentation) ((PresentationWrapper) bodyFigure
				.getUserObject()).getPresentation();
		// The depth is taken as the sort key before the sizes are set, because updateSizes reads
		// it back.
		setSortKey(x.getDepth());
		updateSizes();
		updateBody();
		updateNameLabel();
		updateStereotypeLabel();
	}

	public void updateSizes() {
		int d = getSortKey();
		// Places the body one level below the figure and the labels one level above it. For
		// example, sort key 5 gives the body depth 4 and each label depth 6.
		bodyFigure.setDepth(d - 1);
		nameLabel.setDepth(d + 1);
		stereotypeLabel.setDepth(d + 1);
	}

	public void update(Observable o, Object arg) {
		PresentationWrapper w = (PresentationWrapper) getUserObject();
		// An invalid presentation leaves the figure as it was.
		if (!w.getPresentation().isValid()) {
			return;
		}
		refresh7();
	}

	public void updateBody() {
		PresentationWrapper w = (PresentationWrapper) bodyFigure
				.getUserObject();
		UsagePresentation p = (UsagePresentation) w.getPresentation();
		Pnt2d[] rect = p.getOuterPoints();
		ClassifierPresentation supp = (ClassifierPresentation) p
				.getSupplierPresentation();
		// A supplier in icon notation gets a solid line; otherwise the body is dashed.
		if (supp.isIconNotation()) {

			bodyFigure.setStyle(0, 0);
			bodyFigure.setStyle(1, 0);
			bodyFigure.setDashStyle(0);

		} else {
			bodyFigure.setStyle(0, 2);
			bodyFigure.setStyle(1, 0);
			bodyFigure.setDashStyle(1);
		}
		// Falls back to all points when there are no outer points. If both are null, the body
		// keeps its previous points.
		if (rect == null) {
			rect = p.getAllPoints();
		}
		if (rect != null) {
			bodyFigure.resetPoints(rect);
		}
	}

	protected void updateNameLabel() {
		PresentationWrapper w = (PresentationWrapper) nameLabel.getUserObject();
		UsagePresentation p = (UsagePresentation) w.getPresentation();
		LabelPresentation lp = p.getNamePresentation();
		// The label is hidden when the presentation is absent, not visible or has empty text.
		if (lp != null && lp.getVisibility() && !lp.getLabel().equals("")) {
			nameLabel.setHighlighted(true);
			nameLabel.setVisible(true);
			nameLabel.setText(lp.getLabel());
			nameLabel.setLabel(lp.getLabel());
			nameLabel.setFont(lp.getFont());
			nameLabel.setBoundsRect(lp.getRect());
		} else {
			nameLabel.setHighlighted(false);
			nameLabel.setVisible(false);
		}
	}

	protected void updateStereotypeLabel() {
		PresentationWrapper w2 = (PresentationWrapper) getUserObject();
		UsagePresentation p = (UsagePresentation) w2.getPresentation();
		LabelPresentation lp = p.getStereotypePresentation();
		if (lp != null && lp.getVisibility() && !p.getStereotype().equals("")) {
			PresentationWrapper w1 = (PresentationWrapper) stereotypeLabel
					.getUserObject();
			// The label gets a new wrapper only when its presentation or its stereotype model has
			// changed, so the current wrapper is reused between refreshes.
			if (w1.getPresentation() != lp
					|| w1.getModel() != p.getModel().getStereotype()) {
				PresentationWrapper w = new PresentationWrapper(
						p.getModel().getStereotype(), lp);
				stereotypeLabel.setModel(w);
			}
			stereotypeLabel.setHighlighted(true);
			stereotypeLabel.setVisible(true);
			stereotypeLabel.setText(lp.getLabel());
			// The displayed text comes from the label presentation, while the stored label is the
			// stereotype string.
			stereotypeLabel.setLabel(p.getStereotype());
			stereotypeLabel.setFont(lp.getFont());
			stereotypeLabel.setBoundsRect(lp.getRect());
		} else {
			stereotypeLabel.setHighlighted(false);
			stereotypeLabel.setVisible(false);
		}
	}

	public void setDrawable(boolean x) {
		// Only the body follows the drawable flag; the labels keep theirs.
		super.setDrawable(x);
		bodyFigure.setDrawable(x);
	}

}
