/*
 * Draws a use case presentation as several children: a filled shape and an outline rectangle
 * sharing the same bounds, a name label, and a stereotype label. It also draws an extension-point
 * compartment with a rule line, a title and one text figure per extension point. initFigures
 * creates children once, then reattaches the stereotype wrapper and reapplies style, z-order and
 * sort keys. layoutLabels positions everything, ending in layoutExtensionPoints, which first grows
 * or shrinks the extension-point figures to match the presentation's count. update refreshes only
 * while the presentation is valid.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Observable;

public class UseCaseFigure extends FigureBase {

	private RectFigure bodyFigure;

	private RectangleShape nameFigure;

	private AbstractTextNode nameLabel;

	private AbstractTextNode stereotypeLabel;

	private PolylineFigure extensionLine;

	private TextFigure extensionTitle;

	private ArrayList extensionPointFigures;

	private UseCasePresentation presentation;

	public UseCaseFigure(UPresentation uc) {
		super();
		extensionPointFigures = new ArrayList();
		// The cast presentation is stored before initFigures, which reads location, size and font
		// from this field.
		presentation = (UseCasePresentation) uc;
		setWrapper(new PresentationWrapper(uc.getModel(), uc));
		initFigures();
		refreshFromModel();
	}

	private void initFigures() {
		PresentationWrapper wrapper = (PresentationWrapper) getUserObject();
		// The model is read as an ExtensibleElement2 so that its stereotype and extension points
		// can be reached.
		ExtensibleElement2 usecase = (ExtensibleElement2) wrapper.getModel();
		Pnt2d p = presentation.getLocation();
		if (nameFigure == null) {
			nameFigure = new RectangleShape(p.x, p.y, presentation.getWidth(),
					presentation.getHeight());
			nameFigure.setWrapper(wrapper);
			nameFigure.setVisible2(true);
			nameFigure.setLineWidth(2);
			addChild(nameFigure);
		}
		if (bodyFigure == null) {
			bodyFigure = new RectFigure();
			BitSet layerBits = new BitSet();
			layerBits.or(visibleBits);
			layerBits.or(editableBits);
			bodyFigure.setLayerMask(layerBits);
			bodyFigure.setWrapper(wrapper);
			bodyFigure.setBorderWidth(0.0F);
			bodyFigure.setListener((StateListener) bodyFigure);
			bodyFigure.setListener((StateListener) this);
			// The body's listeners include the name shape, so nameFigure is created first.
			bodyFigure.setListener((StateListener) nameFigure);
			addChildChecked(bodyFigure, true);
		}
		if (nameLabel == null) {
			// The name label shares the figure's wrapper; the stereotype label instead gets its
			// own wrapper around the model's stereotype.
			nameLabel = new TextAreaEditor(wrapper);
			addChild(nameLabel);
			nameLabel.setAlignment(1);
			nameLabel.setBorderWidth(0.0F);
			nameLabel.setReadOnly(false);
			BitSet layerBits = new BitSet();
			layerBits.or(FigureBase.highlightBits);
			layerBits.or(FigureBase.focusBits);
			layerBits.or(FigureBase.lockedBits);
			nameLabel.setLayerMask(layerBits);
		}
		if (stereotypeLabel == null) {
			stereotypeLabel = new TextAreaEditor();
			stereotypeLabel.setBorderWidth(0.0F);
			stereotypeLabel.setAlignment(1);
			BitSet layerBits = new BitSet();
			layerBits.or(FigureBase.highlightBits);
			layerBits.or(FigureBase.lockedBits);
			stereotypeLabel.setLayerMask(layerBits);
			addChild(stereotypeLabel);
		}
		// The stereotype wrapper is rebuilt when the label has none yet, or when its presentation
		// or model no longer match. A stereotype changed on the model therefore retargets the
		// label on the next refresh.
		if (stereotypeLabel.getUserObject() == null) {
			stereotypeLabel.setWrapper(new PresentationWrapper(
					usecase.getStereotype(), presentation));
		} else if (((PresentationWrapper) stereotypeLabel.getUserObject())
				.getPresentation() != presentation
				|| ((PresentationWrapper) stereotypeLabel.getUserObject())
						.getModel() != usecase.getStereotype()) {
			PresentationWrapper wrapper2 = new PresentationWrapper(usecase
					.getStereotype(), presentation);
			stereotypeLabel.setWrapper(wrapper2);
		}
		if (extensionLine == null) {
			extensionLine = new PolylineFigure();
			Pnt2d points[] = new Pnt2d[2];
			points[0] = new Pnt2d();
			points[1] = new Pnt2d();
			extensionLine.setPoints(points);
			extensionLine.setLayerOrder(1);
			addChild(extensionLine);
		}
		if (extensionTitle == null) {
			extensionTitle = new TextFigure();
			extensionTitle.setText("Extension Points");
			addChild(extensionTitle);
			extensionTitle.setFont(presentation.getFont());
			extensionTitle.setEditable(false);
			extensionTitle.setDrawable(false);
		}
		updateStyle();
		applyZOrder();
		updateDepths();
	}

	public void update(Observable observable, Object obj) {
		if (!presentation.isValid())
			return;
		refreshFromModel();
	}

	public void refreshFromModel() {
		setDepth(presentation.getDepth());
		initFigures();
		layoutLabels();
	}

	public void updateDepths() {
		// A sort key of 10 gives the body and shape 9, and the labels, rule line, title and every
		// extension-point text 8.
		bodyFigure.setSortKey(getSortKey() - 1);
		nameFigure.setSortKey(getSortKey() - 1);
		nameLabel.setSortKey(getSortKey() - 2);
		stereotypeLabel.setSortKey(getSortKey() - 2);
		extensionLine.setSortKey(getSortKey() - 2);
		extensionTitle.setSortKey(getSortKey() - 2);
		for (Iterator iterator = extensionPointFigures.iterator(); iterator
				.hasNext(); ) {
			TextFigure textFigure = (TextFigure) iterator.next();
			textFigure.setSortKey(getSortKey() - 2);
		}

	}

	public void updateStyle() {
		nameLabel.setLayerOrder(2);
		nameLabel.setLineWidth(2);
		stereotypeLabel.setLayerOrder(2);
		stereotypeLabel.setLineWidth(2);
		nameFigure.setTextStyle(7);
		nameFigure.setFillColor(presentation.getBodyColor());
		nameFigure.setFillStyle(2);
		bodyFigure.setLineWidth(2);
		extensionLine.setFillStyle(2);
		extensionTitle.setFillStyle(2);
		for (Iterator iterator = extensionPointFigures.iterator(); iterator
				.hasNext(); ) {
			TextFigure textFigure = (TextFigure) iterator.next();
			textFigure.setFillStyle(2);
		}

	}

	public void applyZOrder() {
		if (dirty)
			setStyle(8);
		nameLabel.setLineStyle(1);
		stereotypeLabel.setLineStyle(1);
		nameFigure.setStyle(2);
		bodyFigure.setStyle(1);
		for (Iterator iterator = extensionPointFigures.iterator(); iterator
				.hasNext(); ) {
			TextFigure textFigure = (TextFigure) iterator.next();
			textFigure.setLineStyle(1);
		}

	}

	private void layoutExtensionPoints(double top) {
		syncExtensionPointFigures();
		// The figures are synced first, so the loop below can index the list up to the
		// presentation's count. With no extension points, the line and title are hidden and
		// nothing else moves.
		if (presentation.getExtensionPointNum() == 0) {
			extensionLine.setVisible(false);
			extensionTitle.setVisible(false);
			return;
		}
		// Uses width divided by √2; width 100 gives about 70.7, so left is centerX minus about
		// 35.4.
		double innerWidth = presentation.getWidth() / Math.sqrt(2D);
		double left = presentation.getCenterX() - innerWidth / 2D;
		Pnt2d points[] = extensionLine.getPoints();
		// Offsets from top: rule line at +2, title at +4, first entry at +19, then 15 per entry.
		// For example, top 50 puts the line at 52, the title at 54 and entries at 69, 84 and so
		// on.
		points[0].set(presentation.getCenterX() - innerWidth / 2D, top + 2D);
		points[1].set(presentation.getCenterX() + innerWidth / 2D, top + 2D);
		extensionLine.setPoints(points);
		extensionLine.setVisible(true);
		extensionTitle.setPosition(left, top + 4D);
		extensionTitle.setVisible(true);
		top += 4D + 15D;
		for (int i = 0; i < extensionPointFigures.size(); i++) {
			TextFigure textFigure = (TextFigure) extensionPointFigures.get(i);
			textFigure.setText((String) presentation.getExtensionPoints().get(
					i));
			textFigure.setLabel((String) presentation.getExtensionPoints().get(
					i));
			textFigure.setBounds(left, top, presentation.getExtensionPointsWidth(),
					15D);
			textFigure.setFont(presentation.getFont());
			textFigure.setVisible(true);
			// Retargets each text figure's wrapper to the model's extension point at the same
			// index. The model's list must therefore be at least as long as the presentation's and
			// in the same order.
			ExtensionPoint extensionPoint = (ExtensionPoint) ((ExtensibleElement2) presentation
					.getModel()).getExtensionPoints().get(i);
			((PresentationWrapper) textFigure.getUserObject()).setModel(extensionPoint);
			// While updates are enabled, each entry copies the selection of the name shape and
			// also takes focus.
			if (isUpdateEnabled() && nameFigure.isSelected()) {
				textFigure.setSelected(true);
				textFigure.setFocused(true);
			}
			top += 15D;
		}

	}

	private void syncExtensionPointFigures() {
		int count = presentation.getExtensionPointNum();
		int size = extensionPointFigures.size();
		// Grows by appending new figures with highlight and locked layers, or shrinks from the
		// end, detaching each figure before removing it. For example, size 5 and count 3 removes
		// index 4 and then index 3.
		if (count != size)
			if (count > size) {
				BitSet layerBits = new BitSet();
				layerBits.or(FigureBase.highlightBits);
				layerBits.or(FigureBase.lockedBits);
				for (int k = 0; k < count - size; k++) {
					TextFigure textFigure = new TextFigure(
							new PresentationWrapper(null, presentation));
					textFigure.setBorderWidth(0.0F);
					textFigure.setAlignment(1);
					textFigure.setFillStyle(2);
					textFigure.setLineWidth(2);
					textFigure.setLayerMask(layerBits);
					extensionPointFigures.add(textFigure);
					addChild(textFigure);
					if (textFigure.getUserObject() == null)
						textFigure.setWrapper(new PresentationWrapper(null,
								presentation));
				}

			} else if (count < size) {
				for (int l = 0; l < size - count; l++) {
					detachChild((DiagramElement) extensionPointFigures
							.get(size - 1 - l));
					extensionPointFigures.remove(size - 1 - l);
				}

			}
	}

	public void layoutLabels() {
		Pnt2d p = presentation.getLocation();
		// The outline and the shape take the presentation's full bounds.
		bodyFigure.setLocation(p.x, p.y);
		bodyFigure.setWidth(presentation.getWidth());
		bodyFigure.setHeight(presentation.getHeight());
		nameFigure.setLocation(p.x, p.y);
		nameFigure.setWidth(presentation.getWidth());
		nameFigure.setHeight(presentation.getHeight());
		double centerX = presentation.getCenterX();
		double centerY = presentation.getCenterY();
		double innerWidth = presentation.getWidth() / Math.sqrt(2D);
		double innerLeft = centerX - innerWidth / 2D;

		double nameWidth = presentation.getNameWidth();
		double nameX = centerX - nameWidth / 2D;

		double nameHeight = 15D;
		double nameSpacing = 0.0D;
		double stereotypeWidth = presentation.getStereotypeWidth();
		double stereotypeX = centerX - stereotypeWidth / 2D;
		double stereotypeHeight = 15D;
		double stereotypeSpacing = 0.0D;
		// Measured text heights are used outside the oval and where text is narrower than the
		// inner width.
		double stereotypeTextHeight = UIUtil.stringHeight(presentation.getFont(),
				presentation.getStereotypeString());
		double nameTextHeight = UIUtil.stringHeight(presentation.getNameFont(),
				presentation.getName());
		double stereotypeY;
		double nameY;
		if (presentation.isWithinOvalName()) {
			// Centers the stereotype, name and extension block vertically: centerY 100 with
			// heights 15, 15 and 30 gives 70. A result above the top edge is clamped to p.y + 7.5.
			stereotypeY = centerY
					- (presentation.getStereotypeHeight()
							+ presentation.getNameHeight() + presentation
							.getExtendPointsBodyHeight()) / 2D;
			if (stereotypeY < p.y)
				stereotypeY = p.y + 7.5D;
			// With auto-resize, both labels are centered, read-only and 15 high, and the name sits
			// one 15-unit line below the stereotype when there is one.
			if (presentation.getAutoResize()) {
				nameY = ((presentation.hasStereotype()) ? stereotypeY + 15D : stereotypeY);
				nameLabel.setEditable(false);
				nameLabel.setAlignment(1);
				stereotypeLabel.setEditable(false);
				stereotypeLabel.setAlignment(1);
			} else {
				// Without auto-resize, each label spans the inner width, left-aligned and
				// editable. A text narrower than that width switches to centered, read-only and
				// its measured height, but keeps the inner x and width.
				stereotypeLabel.setEditable(true);
				stereotypeLabel.setAlignment(0);
				stereotypeX = innerLeft;
				stereotypeWidth = innerWidth;
				stereotypeHeight = presentation.getStereotypeHeight();
				if (presentation.getStereotypeWidth() < stereotypeWidth) {
					stereotypeHeight = stereotypeTextHeight;
					stereotypeLabel.setEditable(false);
					stereotypeLabel.setAlignment(1);
				}
				nameLabel.setEditable(true);
				nameLabel.setAlignment(0);
				nameX = innerLeft;
				nameY = ((presentation.hasStereotype()) ? stereotypeY + presentation
						.getStereotypeHeight() : stereotypeY);
				nameWidth = innerWidth;
				nameHeight = presentation.getNameHeight();
				if (presentation.getNameWidth() < nameWidth) {
					nameHeight = nameTextHeight;
					nameLabel.setEditable(false);
					nameLabel.setAlignment(1);
				}
			}
		} else {
			// Outside the oval, both labels are centered and read-only below the shape, starting
			// 3.75 under its bottom edge. The name is offset by the measured stereotype height.
			stereotypeLabel.setEditable(false);
			stereotypeLabel.setAlignment(1);
			stereotypeY = presentation.getMaxY() + 3.75D;
			nameLabel.setEditable(false);
			nameLabel.setAlignment(1);
			nameY = ((presentation.hasStereotype()) ? stereotypeY + stereotypeTextHeight : stereotypeY);
		}
		if (presentation.hasStereotype()) {
			stereotypeLabel.setVisible(true);
			stereotypeLabel.setFont(presentation.getFont());
			stereotypeLabel.setText(presentation.getStereotypeString());
			stereotypeLabel.setLabel(presentation.getModel()
					.getStereotype().getNameString());
			stereotypeLabel.setBounds(stereotypeX, stereotypeY, stereotypeWidth, stereotypeHeight);
		} else {
			// Without a stereotype, the label is collapsed to zero bounds and hidden, so the name
			// takes its place at stereotypeY.
			stereotypeLabel.setBounds(0.0D, 0.0D, 0.0D, 0.0D);
			stereotypeLabel.setVisible(false);
		}
		nameLabel.setFont(presentation.getNameFont());
		nameLabel.setText(presentation.getLabel());
		nameLabel.setLabel(presentation.getLabel());
		nameLabel.setBounds(nameX, nameY, nameWidth, nameHeight);
		// The extension compartment starts below the name label, at the label's pointY after
		// setBounds plus nameHeight.
		layoutExtensionPoints(nameLabel.pointY + nameHeight);
	}

}
