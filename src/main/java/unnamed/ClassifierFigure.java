/*
 * Keeps a set of child figures in step with one classifier presentation and lays them out in one
 * of two ways. In the box layout a body rectangle holds a stereotype row, a name row, an attribute
 * list and an operation list, with two separator lines and underline marks for static members. In
 * the icon layout a shape chosen by the first stereotype sits inside an undrawn pick box, with the
 * name centred under it. refresh is the single entry point: it re-syncs the child lists against
 * the model's features and counts, then runs one of the two layouts. update re-runs refresh on
 * model change and restores the whole-figure selection afterwards.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;

import java.awt.Font;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Observable;

public class ClassifierFigure extends FigureBase {

	/**
	 * Source of location, size, fonts, labels, colours and static-member counts. syncFigures
	 * compares it by identity to decide whether the stereotype row's wrapper is current.
	 */
	private ClassifierPresentation presentation;

	/**
	 * Created once, on the first syncFigures call. In the box layout its selected state stands for
	 * the whole figure being selected.
	 */
	private RectFigure bodyBox;

	/**
	 * Non-null only while the icon layout is in use, because setAllVisible(true) detaches it.
	 * update and updateSelectionState test it for null to tell which layout is active.
	 */
	private RectFigure iconBox = null;

	private IconBase iconFigure = null;

	/**
	 * Holds one TextFigure per structural feature of the classifier, matched by index. syncFigures
	 * grows or shrinks it from the tail.
	 */
	private ArrayList attributes = new ArrayList();

	private ArrayList operations = new ArrayList();

	/**
	 * Holds one underline per static attribute; the count comes from
	 * presentation.getNumOfStaticAttr(). layoutCompartments hands them out in order to the
	 * attributes whose info marks them as Classifier-scoped.
	 */
	private ArrayList staticAttributeMarks = new ArrayList();

	private ArrayList staticOperationMarks = new ArrayList();

	private TextFigure nameCompartment;

	private TextFigure stereotypeCompartment;

	/**
	 * Holds exactly two lines: index 0 sits above the attribute list and index 1 above the
	 * operation list.
	 */
	private PolylineFigure[] separators;

	public StringBuffer drawingBuffer = new StringBuffer();

	public ClassifierFigure(ClassifierPresentation presentation) {
		this.presentation = presentation;

		// The user object must be set before syncFigures runs, since syncFigures casts it to
		// PresentationWrapper and casts its model to Classifier.
		setUserObject(new PresentationWrapper(presentation.getModel(),
				presentation));
		setSortKey(presentation.getDepth());
		// The composite itself takes no selection; selection goes through bodyBox or iconBox,
		// which carry the same wrapper.
		setSelectable(false);

		syncFigures();
		refresh();
	}

	public void setSelected(boolean flag) {
		// Only the body box changes state here; refresh then re-lays out the children around it.
		bodyBox.setSelected(flag);
		refresh();
	}

	public void refresh() {

		// The sort key is re-read before syncFigures because applyDepth, called at the end of the
		// sync, derives every child's key from it.
		setSortKey(presentation.getDepth());
		syncFigures();
		// The icon layout is used only when the presentation asks for icon notation and the first
		// stereotype names one of the five icon shapes.
		if (hasIconStereotype()) {
			layoutIconNotation();
		} else {
			layoutCompartments();
		}
	}

	private boolean hasIconStereotype() {
		if (!presentation.isIconNotation()) {
			return false;
		}

		Object userObject = getUserObject();
		PresentationWrapper wrapper = (PresentationWrapper) userObject;
		Object model = wrapper.getModel();
		Classifier classifier = (Classifier) model;
		java.util.List stereotypes = classifier.getStereotypes();
		if (stereotypes.size() != 0) {
			// Only the first stereotype is consulted; any later ones never select an icon.
			ExtensibleElement stimple = (ExtensibleElement) stereotypes.get(0);
			String stereotype = stimple.getNameString();
			if (stereotype.equals("interface") || stereotype.equals("actor")
					|| stereotype.equals("control")
					|| stereotype.equals("boundary")
					|| stereotype.equals("entity")) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Returns at once for an invalid presentation. Otherwise it notes whether the whole-figure box
	 * was selected, rebuilds, and lets updateSelectionState restore that selection.
	 */
	public void update(Observable source, Object arg) {
		if (!presentation.isValid()) {
			return;
		}
		boolean selectionCleared = false;

		// In the icon layout the icon box holds the figure's selection; in the box layout the body
		// box does.
		if (iconBox != null && (iconBox.isSelected()))
			selectionCleared = true;
		else if (iconBox == null && bodyBox.isSelected())
			selectionCleared = true;

		// refresh may create or detach iconBox, so the layout can differ from the one tested
		// above.
		refresh();

		if (selectionCleared) {
			updateSelectionState();
		}
	}

	/**
	 * Does nothing if any text child is selected, so a selection of a single row survives a
	 * rebuild. Otherwise it reselects the box of the layout now in use.
	 */
	private void updateSelectionState() {
		if (nameCompartment.isSelected()) {
			return;
		}
		if (stereotypeCompartment.isSelected()) {
			return;
		}
		for (int i = 0; i < operations.size(); ++i) {
			TextFigure operation = (TextFigure) operations.get(i);
			if (operation.isSelected()) {
				return;
			}
		}
		for (int i = 0; i < attributes.size(); ++i) {
			TextFigure attribute = (TextFigure) attributes.get(i);
			if (attribute.isSelected()) {
				return;
			}
		}

		if (iconBox == null) {
			bodyBox.setSelected(true);
		} else {
			// The body box is cleared as well, so only the visible icon box shows as selected.
			iconBox.setSelected(true);
			bodyBox.setSelected(false);
		}
	}

	/**
	 * Creates the fixed children on first use, then resizes the per-feature and static-mark lists
	 * to match the model and presentation. It rebinds each row to its feature and restyles
	 * everything. Both layouts depend on these lists being the right length.
	 */
	private void syncFigures() {
		PresentationWrapper parentWrapper = (PresentationWrapper) getUserObject();
		Classifier classifier = (Classifier) parentWrapper.getModel();

		if (bodyBox == null) {
			BitSet mask = new BitSet();
			mask.or(editableBits);
			mask.or(visibleBits);

			bodyBox = new RectFigure();
			bodyBox.setLayerMask(mask);
			bodyBox.setResizable(true);
			bodyBox.setUserObject(parentWrapper);
			bodyBox.setBorderWidth(2);
			// the body is painted in the presentation's colour
			bodyBox.setFilled(true);
			bodyBox.addListener(bodyBox);
			bodyBox.addListener(this);
			appendChild(bodyBox);
		}

		if (nameCompartment == null) {
			nameCompartment = new TextFigure();
			nameCompartment.setTextMode(1);
			nameCompartment.setUserObject(getUserObject());
			nameCompartment.setMargin(0.0F);

			BitSet mask = new BitSet();
			mask.or(highlightBits);
			mask.or(focusBits);
			nameCompartment.setLayerMask(mask);
			// The name row listens to the body box, so it hears what the body box reports.
			bodyBox.addListener(nameCompartment);
			appendChild(nameCompartment);
		}

		if (stereotypeCompartment == null) {
			stereotypeCompartment = new TextFigure();
			stereotypeCompartment.setMargin(0.0F);
			stereotypeCompartment.setTextMode(1);

			BitSet mask = new BitSet();
			mask.or(highlightBits);
			mask.or(lockedBits);
			stereotypeCompartment.setLayerMask(mask);
			appendChild(stereotypeCompartment);
		}
		// The stereotype row's wrapper is replaced only when the presentation or the classifier's
		// stereotype is no longer the same object. That keeps it pointing at the current
		// stereotype.
		if (stereotypeCompartment.getUserObject() == null) {
			stereotypeCompartment.setUserObject(new PresentationWrapper(
					classifier.getStereotype(), presentation));
		} else if (((PresentationWrapper) stereotypeCompartment.getUserObject())
				.getPresentation() != presentation
				|| ((PresentationWrapper) stereotypeCompartment.getUserObject())
						.getModel() != classifier.getStereotype()) {
			PresentationWrapper wrapper = new PresentationWrapper(classifier
					.getStereotype(), presentation);
			stereotypeCompartment.setUserObject(wrapper);
		}

		if (separators == null) {
			// Both lines start with two zero points; layoutCompartments later overwrites the
			// points in place.
			separators = new PolylineFigure[2];
			for (int i = 0; i < 2; ++i) {
				separators[i] = new PolylineFigure();
				Pnt2d[] pts = new Pnt2d[2];
				pts[0] = new Pnt2d();
				pts[1] = new Pnt2d();
				separators[i].resetPoints(pts);
				appendChild(separators[i]);
			}
		}

		List container = classifier.getStructuralFeatures();
		// A negative difference means surplus figures. With 5 attribute figures and 3 features,
		// diffsize is -2 and the loop runs twice, removing the figures at indices 4 and 3.
		int diffsize = container.size() - attributes.size();
		int size;
		if (diffsize < 0) {
			size = attributes.size();
			// The bound size - (size + diffsize) equals -diffsize. Removing from the tail keeps
			// the remaining indices matched to the features.
			for (int i = 0; i < size - (size + diffsize); ++i) {
				detachChild((DiagramElement) attributes.get(size - 1 - i));
				attributes.remove(size - 1 - i);
			}
		} else if (diffsize > 0) {
			BitSet mask = new BitSet();
			mask.or(highlightBits);

			for (int i = 0; i < diffsize; ++i) {
				TextFigure tmpAttribute = new TextFigure();
				attributes.add(tmpAttribute);
				appendChild(tmpAttribute);

				tmpAttribute.setMargin(0.0F);
				tmpAttribute.setFlags(1);
				tmpAttribute.setLineWidth(2);
				tmpAttribute.setLineMode(2);
				tmpAttribute.setLayerMask(mask);

				// Rows added while the body box is selected start selected and highlighted, so
				// they match the rest of the figure.
				if (isUpdateEnabled()) {
					if (bodyBox.isSelected()) {
						tmpAttribute.setSelected(true);
						tmpAttribute.setHighlighted(true);
					}
				}
			}
		}
		// Every row is rebound on each sync, even when the count did not change, because features
		// may have been reordered or replaced.
		for (int i = 0; i < attributes.size(); ++i) {
			TextFigure tmpAttribute = (TextFigure) attributes.get(i);
			ModelElement2 tmpAttributeElement = (ModelElement2) container
					.get(i);
			tmpAttribute.setUserObject(new PresentationWrapper(
					tmpAttributeElement, presentation));
		}

		int numOfStaticAttrs = presentation.getNumOfStaticAttr();
		int attMarksSize = staticAttributeMarks.size();
		// Static marks are trimmed or added by count alone; which attribute each one underlines is
		// decided later during layout.
		if (numOfStaticAttrs < attMarksSize) {
			for (int i = 0; i < attMarksSize - numOfStaticAttrs; ++i) {
				detachChild((DiagramElement) staticAttributeMarks
						.get(attMarksSize - 1 - i));
				staticAttributeMarks.remove(attMarksSize - 1 - i);
			}
		} else if (numOfStaticAttrs > attMarksSize) {
			for (int i = 0; i < numOfStaticAttrs - attMarksSize; ++i) {
				PolylineFigure tmpMark = new PolylineFigure();
				staticAttributeMarks.add(tmpMark);
				appendChild(tmpMark);

				tmpMark.setLineWidth(2);
			}
		}

		container = classifier.getBehavioralFeatures();
		diffsize = container.size() - operations.size();
		if (diffsize < 0) {
			size = operations.size();
			for (int i = 0; i < size - (size + diffsize); ++i) {
				detachChild((DiagramElement) operations.get(size - 1 - i));
				operations.remove(size - 1 - i);
			}
		} else if (diffsize > 0) {
			BitSet mask = new BitSet();
			mask.or(highlightBits);

			for (int i = 0; i < diffsize; ++i) {
				// The wrapper given to the constructor is replaced by the feature's own wrapper in
				// the rebinding loop below.
				TextFigure tmpOperation = new TextFigure(parentWrapper);

				operations.add(tmpOperation);
				appendChild(tmpOperation);

				tmpOperation.setMargin(0.0F);
				tmpOperation.setFlags(1);
				tmpOperation.setLineWidth(2);
				tmpOperation.setLineMode(2);
				tmpOperation.setLayerMask(mask);

				if (isUpdateEnabled()) {
					if (bodyBox.isSelected()) {
						tmpOperation.setSelected(true);
						tmpOperation.setHighlighted(true);
					}
				}
			}
		}
		for (int i = 0; i < operations.size(); ++i) {
			TextFigure tmpOperation = (TextFigure) operations.get(i);
			ModelElement2 tmpMethodElement = (ModelElement2) container
					.get(i);
			tmpOperation.setUserObject(new PresentationWrapper(
					tmpMethodElement, presentation));
		}

		int numOfStaticOps = presentation.getNumOfStaticOp();
		int opMarksSize = staticOperationMarks.size();
		if (numOfStaticOps < opMarksSize) {
			for (int i = 0; i < opMarksSize - numOfStaticOps; ++i) {
				detachChild((DiagramElement) staticOperationMarks.get(opMarksSize
						- 1 - i));
				staticOperationMarks.remove(opMarksSize - 1 - i);
			}
		} else if (numOfStaticOps > opMarksSize) {
			for (int i = 0; i < numOfStaticOps - opMarksSize; ++i) {
				PolylineFigure tmpMark = new PolylineFigure();
				staticOperationMarks.add(tmpMark);
				appendChild(tmpMark);

				tmpMark.setLineWidth(2);
			}
		}
		// Styling, flags and depth are applied again on every sync so newly added children match
		// the existing ones.
		applyDefaultFlags();
		applyLayerOrder();
		applyDepth();
	}

	/**
	 * Keeps the current icon when it already fits the first stereotype, and otherwise detaches it
	 * and builds a new one. iconBox must exist first because the new icon is registered as its
	 * listener.
	 */
	private void ensureIconFigure() {
		ensureIconBox();
		PresentationWrapper parentWrapper = (PresentationWrapper) getUserObject();
		if (!isIconStale() && iconFigure != null) {
			detachChild(iconFigure);
			iconFigure = null;
		}
		if (iconFigure == null) {
			iconFigure = createIconFigure();
			iconFigure.setLineWidth(2);
			iconFigure.setUserObject(parentWrapper);
			iconFigure.setFilled(true);
			iconBox.addListener(iconFigure);
			appendChild(iconFigure);
		}
	}

	// true when the current icon figure already fits the first stereotype
	private boolean isIconStale() {
		Object userObject = getUserObject();
		PresentationWrapper wrapper = (PresentationWrapper) userObject;
		Object model = wrapper.getModel();
		Classifier classifier = (Classifier) model;
		java.util.List stereotypes = classifier.getStereotypes();
		if (stereotypes.size() != 0) {
			ExtensibleElement stimple = (ExtensibleElement) stereotypes.get(0);
			String stereotype = stimple.getNameString();
			if (stereotype.equals("interface") && presentation.isIconNotation()) {
				if (iconFigure instanceof InterfaceIcon) {
					return true;
				}
			} else if (stereotype.equals("actor")
					&& presentation.isIconNotation()) {
				if (iconFigure instanceof ActorIcon) {
					return true;
				}
			} else if (stereotype.equals("control")
					&& presentation.isIconNotation()) {
				if (iconFigure instanceof ControlIcon) {
					return true;
				}
			} else if (stereotype.equals("boundary")
					&& presentation.isIconNotation()) {
				if (iconFigure instanceof BoundaryIcon) {
					return true;
				}
			} else if (stereotype.equals("entity")
					&& presentation.isIconNotation()) {
				if (iconFigure instanceof EntityIcon) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns null when no icon stereotype applies. layoutIconNotation reaches it only after
	 * hasIconStereotype has passed, so the result there is a real icon.
	 */
	private IconBase createIconFigure() {
		Object userObject = getUserObject();
		PresentationWrapper wrapper = (PresentationWrapper) userObject;
		Object model = wrapper.getModel();
		Classifier classifier = (Classifier) model;
		java.util.List stereotypes = classifier.getStereotypes();
		if (stereotypes.size() != 0) {
			ExtensibleElement stimple = (ExtensibleElement) stereotypes.get(0);
			String stereotype = stimple.getNameString();
			if (stereotype.equals("interface") && presentation.isIconNotation()) {
				return new InterfaceIcon(presentation);
			} else if (stereotype.equals("actor")
					&& presentation.isIconNotation()) {
				return new ActorIcon(presentation);
			} else if (stereotype.equals("control")
					&& presentation.isIconNotation()) {
				return new ControlIcon(presentation);
			} else if (stereotype.equals("boundary")
					&& presentation.isIconNotation()) {
				return new BoundaryIcon(presentation);
			} else if (stereotype.equals("entity")
					&& presentation.isIconNotation()) {
				return new EntityIcon(presentation);
			}
		}
		return null;
	}

	/**
	 * Creates the pick box only once per stay in the icon layout, since leaving that layout
	 * detaches it and sets the field to null.
	 */
	private void ensureIconBox() {
		PresentationWrapper parentWrapper = (PresentationWrapper) getUserObject();
		if (iconBox == null) {
			iconBox = new RectFigure();
			BitSet mask = new BitSet();
			mask.or(editableBits);
			mask.or(visibleBits);
			iconBox.setLayerMask(mask);
			iconBox.setUserObject(parentWrapper);
			// the box takes the picks and is not drawn
			iconBox.setBorderWidth(0.0F);
			iconBox.addListener(iconBox);
			iconBox.addListener(this);
			addChildChecked(iconBox, true);
		}
	}

	/**
	 * The fill colour is read from the presentation on every call, so colour changes reach the
	 * body box on the next refresh.
	 */
	public void applyDefaultFlags() {
		bodyBox.setLineWidth(2);
		bodyBox.setFillColor(presentation.getBodyColor());
		bodyBox.setLineMode(2);
		bodyBox.setFrameStyle(7);

		stereotypeCompartment.setLineWidth(2);
		stereotypeCompartment.setLineMode(2);

		nameCompartment.setLineWidth(2);
		nameCompartment.setLineMode(2);

		for (int i = 0; i < attributes.size(); ++i) {
			TextFigure tmpAttribute = (TextFigure) attributes.get(i);
			tmpAttribute.setLineWidth(2);
			tmpAttribute.setLineMode(2);
		}

		for (int i = 0; i < operations.size(); ++i) {
			TextFigure tmpOperation = (TextFigure) operations.get(i);
			tmpOperation.setLineWidth(2);
			tmpOperation.setLineMode(2);
		}

		for (int i = 0; i < separators.length; ++i) {
			PolylineFigure element = separators[i];
			element.setLineWidth(2);
			element.setLineMode(2);
		}
	}

	/**
	 * Only called after ensureIconFigure, since it dereferences both iconFigure and iconBox.
	 */
	private void styleIcon() {
		// the icon's lines are black (palette entry 2)
		iconFigure.setLineStyle(2);
		iconFigure.setFontSize(2);
		iconFigure.setFillColor(presentation.getBodyColor());
		iconBox.setLineMode(2);

	}

	public void applyLayerOrder() {
		// dirty is inherited state; it only adds an extra flag on the composite itself.
		if (dirty) {
			setFlags(8);
		}
		bodyBox.setFlags(3);
		stereotypeCompartment.setFlags(1);
		nameCompartment.setFlags(1);

		for (int i = 0; i < attributes.size(); ++i) {
			TextFigure tmpAttribute = (TextFigure) attributes.get(i);
			tmpAttribute.setFlags(1);
		}

		for (int i = 0; i < operations.size(); ++i) {
			TextFigure tmpOperation = (TextFigure) operations.get(i);
			tmpOperation.setFlags(1);
		}
	}

	/**
	 * Needs both icon parts to exist, like styleIcon and applyIconDepth.
	 */
	private void applyIconLayer() {
		iconFigure.setFlags(2);
		iconBox.setFlags(1);
	}

	/**
	 * Every child's key is derived from the composite's key. For a figure key of 10, the body box
	 * gets 9 and every row, separator and static mark gets 8.
	 */
	public void applyDepth() {

		int baseSortKey = getSortKey();

		bodyBox.setSortKey(baseSortKey - 1);

		nameCompartment.setSortKey(baseSortKey - 2);
		stereotypeCompartment.setSortKey(baseSortKey - 2);

		for (int i = 0; i < separators.length; ++i) {
			separators[i].setSortKey(baseSortKey - 2);
		}

		for (int i = 0; i < attributes.size(); ++i) {
			TextFigure element = (TextFigure) attributes.get(i);
			element.setSortKey(baseSortKey - 2);
		}

		for (int i = 0; i < operations.size(); ++i) {
			TextFigure element = (TextFigure) operations.get(i);
			element.setSortKey(baseSortKey - 2);
		}

		for (int i = 0; i < staticAttributeMarks.size(); ++i) {
			PolylineFigure element = (PolylineFigure) staticAttributeMarks.get(i);
			element.setSortKey(baseSortKey - 2);
		}

		for (int i = 0; i < staticOperationMarks.size(); ++i) {
			PolylineFigure element = (PolylineFigure) staticOperationMarks.get(i);
			element.setSortKey(baseSortKey - 2);
		}

	}

	private void applyIconDepth() {
		iconBox.setSortKey(getSortKey() - 1);
		iconFigure.setSortKey(getSortKey() - 2);
	}

	/**
	 * Stacks rows from the top of the presentation bounds, each LINE_HEIGHT tall and inset
	 * HORIZONTAL_PADDING on both sides. The stereotype row appears only when the model has a
	 * stereotype. Attributes and operations follow, each list behind its own separator, and each
	 * can be hidden through its visibility switch.
	 */
	private void layoutCompartments() {
		PresentationWrapper parentWrapper = (PresentationWrapper) getUserObject();
		ModelElement2 namedElement = (ModelElement2) parentWrapper
				.getModel();

		// Counts the header rows placed so far (stereotype, then name) and sets the vertical
		// offset of the next one.
		int currentLine = 0;
		final double VERTICAL_PADDING = 4.0;
		final double HORIZONTAL_PADDING = 10.0;
		final double LINE_HEIGHT = 15.0;

		Pnt2d location = presentation.getLocation();
		double width = presentation.getWidth();
		double height = presentation.getHeight();

		// Showing everything also detaches any icon parts, so switching out of the icon layout
		// drops them.
		setAllVisible(true);
		bodyBox.setBounds(location.x, location.y, width, height);
		boolean isActiveClass = ((Classifier) presentation.getModel())
				.isActive();
		// An active classifier gets a 3-wide border instead of the usual 2.
		if (isActiveClass) {
			bodyBox.setBorderWidth(3);
		} else {
			bodyBox.setBorderWidth(2);
		}
		if (namedElement.getStereotype() != null) {
			stereotypeCompartment.setVisible(true);
			stereotypeCompartment.setText(presentation.getStereotypeString());
			stereotypeCompartment.setLabel(namedElement.getStereotype()
					.getNameString());
			stereotypeCompartment.setFont(presentation.getFont());
			stereotypeCompartment.setBounds(location.x + HORIZONTAL_PADDING, location.y
					+ VERTICAL_PADDING + LINE_HEIGHT * currentLine, width
					- HORIZONTAL_PADDING * 2, LINE_HEIGHT);
			++currentLine;
		} else {
			// A hidden stereotype row is moved to zero bounds so it takes no space and cannot be
			// picked.
			stereotypeCompartment.setBounds(0, 0, 0, 0);
			stereotypeCompartment.setVisible(false);
		}

		nameCompartment.setText(presentation.getLabel());
		nameCompartment.setLabel(presentation.getName());
		nameCompartment.setFont(presentation.getNameFont());
		nameCompartment.setBounds(location.x + HORIZONTAL_PADDING, location.y
				+ VERTICAL_PADDING + LINE_HEIGHT * currentLine, width
				- HORIZONTAL_PADDING * 2, LINE_HEIGHT);
		++currentLine;

		// With location (100, 50) and a stereotype, the rows sit at y=54 and y=69, currentLine is
		// 2, and currentY is 50+4+30+4=88. The first separator is drawn at 88, and attributes
		// start at attrYPos=92, x=110, width 180 for a 200-wide box.
		double currentY = location.y + VERTICAL_PADDING + LINE_HEIGHT
				* currentLine + VERTICAL_PADDING;
		double curretnY2 = currentY + VERTICAL_PADDING;
		double currentX = location.x + HORIZONTAL_PADDING;
		double nameWidth = width - HORIZONTAL_PADDING * 2;
		double nameHeight = LINE_HEIGHT;
		double attrYPos = curretnY2;
		if (presentation.getAllAttributeVisibility()) {

			Pnt2d[] pts = separators[0].getPoints();

			pts[0].set(location.x, currentY);
			pts[1].set(location.x + width, currentY);
			separators[0].resetPoints(pts);
			separators[0].setVisible(true);

			java.util.List thisList = presentation.getAttributeInfos();
			int staticAttrCount = 0;
			// The info list is indexed into attributes and staticAttributeMarks, so it must not be
			// longer than the synced feature list, and its static entries must not outnumber the
			// static marks.
			for (int i = 0; i < thisList.size(); ++i) {
				String thisString[] = (String[]) thisList.get(i);

				TextFigure attribute = (TextFigure) attributes.get(i);

				String drawingStr = presentation.getDummyDrawingAttrStr(thisString);
				attribute.setText(drawingStr);
				attribute.setLabel(AttributeFormatter.formatAttribute(thisString));
				attribute.setFont(presentation.getFont());
				attribute.setVisible(true);
				attribute.setPickable(true);
				attribute.setSelectable(true);
				attribute.setBounds(currentX, attrYPos, nameWidth, nameHeight);

				attrYPos += nameHeight;

				// Index 3 of an attribute info marks a static member. The row below is pushed down
				// 0.5 and the member is underlined from the left padding across the width of its
				// drawn text.
				if (thisString[3].equals("Classifier")) {
					attrYPos += 0.5;
					pts = separators[0].getPoints();
					pts[0].set(location.x + HORIZONTAL_PADDING, attrYPos);
					pts[1].set(location.x
							+ HORIZONTAL_PADDING
							+ UIUtil.stringWidth(presentation.getFont(), drawingStr), attrYPos);
					PolylineFigure staticAttrMark = (PolylineFigure) staticAttributeMarks
							.get(staticAttrCount);
					staticAttrMark.resetPoints(pts);
					staticAttrMark.setVisible(true);
					++staticAttrCount;
				}

				curretnY2 += nameHeight;
			}

		} else {
			separators[0].setVisible(false);
			for (int i = 0; i < attributes.size(); ++i) {
				DiagramElement element = (DiagramElement) attributes.get(i);
				element.setVisible(false);
				element.setPickable(false);
				element.setSelectable(false);
				element.setSelected(false);
			}
		}

		curretnY2 = 0;
		int staticOpCount = 0;

		// With two attributes shown in the example above, attrYPos ends at 122, the second
		// separator is at 126 and operations start at 130. With attributes hidden, the second
		// separator takes the first one's y of 88 and operations start at 92.
		curretnY2 = presentation.getAllAttributeVisibility() ? attrYPos + 4.0
				: curretnY2 + currentY;
		currentY = curretnY2 + 4.0;
		currentX = location.x + HORIZONTAL_PADDING;
		nameWidth = width - HORIZONTAL_PADDING * 2;
		nameHeight = LINE_HEIGHT;
		double operYPos = currentY;

		if (presentation.getAllOperationVisibility()) {
			Pnt2d[] pts = separators[1].getPoints();
			pts[0].set(location.x, curretnY2);
			pts[1].set(location.x + width, curretnY2);
			separators[1].resetPoints(pts);
			separators[1].setVisible(true);
			java.util.List thisList = presentation.getOperationInfos();

			for (int i = 0; i < thisList.size(); ++i) {
				ArrayList thisArrayList = (ArrayList) thisList.get(i);

				TextFigure operation = (TextFigure) operations.get(i);

				int index = drawingBuffer.length();
				if (index != 0) {
					drawingBuffer.delete(0, index);
				}
				String drawingStr = presentation.getDummyDrawingMethodStr(thisArrayList);

				java.awt.Font tmpFont;
				// Index 4 of an operation info is a Boolean; true gives an italic font, otherwise
				// plain.
				Boolean isAbsForm = (Boolean) thisArrayList.get(4);
				if (isAbsForm.booleanValue() == true) {
					tmpFont = presentation.getFont().deriveFont(Font.ITALIC);
				} else {
					tmpFont = presentation.getFont().deriveFont(Font.PLAIN);
				}

				operation.setText(drawingStr);
				operation.setLabel(AttributeFormatter.formatOperation(thisArrayList));
				operation.setFont(tmpFont);
				operation.setVisible(true);
				operation.setPickable(true);
				operation.setSelectable(true);
				operation.setBounds(currentX, currentY, nameWidth, nameHeight);

				currentY += nameHeight;

				String classifier = (String) thisArrayList.get(3);
				// Index 3 equal to Classifier marks a static operation. It is underlined the same
				// way as static attributes, with marks taken in order from staticOperationMarks.
				if (classifier.equals("Classifier")) {
					currentY += 0.5;
					pts = separators[0].getPoints();
					pts[0].set(location.x + HORIZONTAL_PADDING, currentY);
					pts[1].set(location.x
							+ HORIZONTAL_PADDING
							+ UIUtil.stringWidth(presentation.getFont(), drawingStr), currentY);
					PolylineFigure staticOpMark = (PolylineFigure) staticOperationMarks
							.get(staticOpCount);
					staticOpMark.resetPoints(pts);
					staticOpMark.setVisible(true);
					++staticOpCount;
				}

				operYPos += nameHeight;
			}
		} else {
			// Hidden operations are also deselected, so a hidden row cannot keep the selection
			// that updateSelectionState checks.
			separators[1].setVisible(false);
			for (int i = 0; i < operations.size(); ++i) {
				DiagramElement element = (DiagramElement) operations.get(i);
				element.setVisible(false);
				element.setPickable(false);
				element.setSelectable(false);
				element.setSelected(false);
			}
		}
	}

	/**
	 * Passing true also detaches the icon parts and clears their fields; passing false leaves them
	 * alone for the icon layout. The name row is never touched, so it stays visible in both
	 * layouts.
	 */
	private void setAllVisible(boolean flag) {
		if (flag) {
			if (iconFigure != null) {
				detachChild(iconFigure);
				iconFigure = null;
			}
			if (iconBox != null) {
				detachChild(iconBox);
				iconBox = null;
			}
		}

		bodyBox.setVisible(flag);
		bodyBox.setPickable(flag);
		bodyBox.setSelectable(flag);

		separators[0].setVisible(flag);
		separators[1].setVisible(flag);

		for (int i = 0; i < attributes.size(); ++i) {
			DiagramElement element = (DiagramElement) attributes.get(i);
			element.setVisible(flag);
			element.setPickable(flag);
			element.setSelectable(flag);
		}

		for (int i = 0; i < operations.size(); ++i) {
			DiagramElement element = (DiagramElement) operations.get(i);
			element.setVisible(flag);
			element.setPickable(flag);
			element.setSelectable(flag);
		}

		stereotypeCompartment.setVisible(flag);
		stereotypeCompartment.setPickable(flag);
		stereotypeCompartment.setSelectable(flag);

		// Static marks always start hidden; layoutCompartments shows the ones it places.
		for (int i = 0; i < staticAttributeMarks.size(); ++i) {
			((DiagramElement) staticAttributeMarks.get(i)).setVisible(false);
		}
		for (int i = 0; i < staticOperationMarks.size(); ++i) {
			((DiagramElement) staticOperationMarks.get(i)).setVisible(false);
		}
	}

	/**
	 * Needs both icon parts to exist.
	 */
	private void setIconVisible(boolean flag) {
		iconFigure.setVisible(flag);
		iconBox.setVisible(flag);
		iconBox.setPickable(flag);
		iconBox.setSelectable(flag);
	}

	/**
	 * Builds or reuses the icon first and shows it, then hides the box-layout children. Styling,
	 * layering and depth come last because they dereference the icon parts.
	 */
	private void layoutIconNotation() {
		ensureIconFigure();
		setIconVisible(true);
		setAllVisible(false);

		Pnt2d location = presentation.getLocation();
		iconBox.setLocation(location.x, location.y);
		iconBox.setWidth(presentation.getWidth());
		iconBox.setHeight(presentation.getHeight());

		iconFigure.resetLineStyle();

		double textWidth = UIUtil.stringWidth(
				presentation.getFont(), presentation.getLabel());
		nameCompartment.setText(presentation.getLabel());
		nameCompartment.setLabel(presentation.getName());
		nameCompartment.setFont(presentation.getFont());
		// The name is centred under the icon and placed in the bottom 15 units of the bounds. With
		// x=100, width 80 and text width 40, xPos is 100+40-20=120.
		double xPos = (location.x + presentation.getWidth() / 2.0 - textWidth / 2.0);
		double yPos = presentation.getMaxY() - 15.0;
		nameCompartment.setBounds(xPos, yPos, textWidth, 15.0);

		styleIcon();
		applyIconLayer();
		applyIconDepth();
	}

	/**
	 * Tests the selectable box of the current layout and then the name row's bounds; if neither
	 * box is selectable, nothing is hit.
	 */
	public boolean hitsRectangle(Rectangle2d rect) {
		if (rect.isEmpty()) {
			// An empty rectangle counts as a hit on every figure.
			return true;
		}

		RectFigure hitRect = null;
		// bodyBox is checked first; in the icon layout setAllVisible(false) makes it unselectable,
		// so iconBox is used instead.
		if (bodyBox.isSelectable()) {
			hitRect = bodyBox;
		} else if (iconBox != null && iconBox.isSelectable()) {
			hitRect = iconBox;
		}

		if (hitRect == null) {
			return false;
		}

		if (rect.intersects(hitRect.getX(), hitRect.getY(),
				hitRect.getWidth(), hitRect.getHeight())) {
			return true;
		}
		if (rect.intersects(nameCompartment.x, nameCompartment.y,
				nameCompartment.width, nameCompartment.height)) {
			return true;
		}

		return false;
	}

}
