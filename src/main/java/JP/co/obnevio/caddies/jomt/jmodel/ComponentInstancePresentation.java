/*
 * Draws a component instance on a diagram as a box that can hold nested presentations, keeping
 * them in the sub-element vector. The label is built from the instance name and its first
 * classifier, and it drives the default size. The resize methods grow the box to cover the
 * rectangle around the sub-elements, padded by the body-block offsets. The max-resize and
 * min-resize methods give drag limits: a container (or a subsystem compartment) sets the upper
 * limit, and the padded children set the lower one. Moves and depth changes flow down to the
 * children, and depth changes also reach relations and note anchors.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import unnamed.ComponentInstance;
import unnamed.Component2;
import unnamed.UIUtil;
import unnamed.ModelElement2;
import unnamed.RectFigure;

public class ComponentInstancePresentation extends InstancePresentation {
	public static final long serialVersionUID = -8653720074283378748L;

	// instanceName Dimensions
	public static final double nameTopOffset = 8.0;
	public static final double nameBottomOffset = 8.0;
	// StereoOffset Dimensions
	public static final double nameBBOffset = 4.0;
	public static final double nameBTOffset = 4.0;
	// LineOffset Dimensions
	public static final double lineOffset = 0.0;
	// StereoStrings Dimensions
	public static final double stereoOffset = 0.0;
	/**
	 * The two 15-unit offsets pad the rectangle around the sub-elements, and they keep a margin
	 * from the container's edges in the max-resize limits.
	 */
	public static final double internalBodyBlockVerticalOffset = 15.0;
	public static final double internalBodyBlockHorizonOffset = 15.0;

	/**
	 * Presentations nested in this box. Clone gives the copy a new empty vector, and readObject
	 * recreates the vector when it is missing from the stream.
	 */
	protected Vector subElements;

	public ComponentInstancePresentation() {
		subElements = new Vector();
	}

	/**
	 * Only ComponentInstance models are accepted, and a null model fails the instanceof test.
	 */
	protected boolean isValidModel(ModelElement2 model) {
		if (model instanceof ComponentInstance) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Joins the name (when its visibility flag is on) with " : " and the first classifier's name
	 * (when the type flag is on and that classifier is a Component2). For example, name "c1" with
	 * classifier "Srv" gives "c1 : Srv", and with the name hidden it gives " : Srv".
	 */
	public String getLabel() {

		// Starting from an empty string means that with both flags off the label is "".
		String label = new String();

		if (getInstanceNameVisibility()) {
			label = getName();
		}

		if (getInstanceTypeVisibility()) {
			ComponentInstance instance = (ComponentInstance) getModel();
			List others = instance.getAllClassifiers();
			// With no classifiers, the label stops at the name part, and the " : " separator is
			// not added.
			if (others == null || others.size() == 0) {
				return label;
			}
			Object another = others.get(0);

			if ((another != null) && (another instanceof Component2)) {
				// Component
				label += " : "
						+ ((Component2) instance
								.getAllClassifiers().get(0)).getNameString();
			}
		}
		return label;
	}

	public double getNameWidth() {
		return UIUtil.stringWidth(getFont(), getLabel());
	}

	public double getMinWidth() {
		return ((double) 80);
	}

	public double getMinHeight() {
		return ((double) 45);
	}

	/**
	 * The copy gets its own empty vector, so it shares no children with the original and starts
	 * with none.
	 */
	public Object clone() {
		ComponentInstancePresentation o = (ComponentInstancePresentation) super.clone();
		o.subElements = new Vector();
		return o;
	}

	/**
	 * A shallow copy of the vector is stored, so later adds and removes do not change the
	 * snapshot, though the child objects are shared.
	 */
	public void storeState(Hashtable hashtable) {
		hashtable.put("subElements", subElements.clone());
		super.storeState(hashtable);
	}

	public void restoreState(Hashtable hashtable) {
		// The presentation is marked changed before restoring, and a missing key leaves the
		// current children in place.
		setChanged();
		Object property = null;

		if ((property = hashtable.get("subElements")) != null) {
			subElements = (Vector) ((Vector) property).clone();
		}
		super.restoreState(hashtable);
	}

	/**
	 * 
	 * Make the receiver consistent with the model element it represents, then
	 * notifies the observers of the changes.
	 * 
	 * 
	 */
	public void update(Observable observable, Object obj) {
		if (isValid()) {
			// The observable is passed up, but the extra argument is replaced by null.
			super.update(observable, null);
			notifyObservers(null);
		}
	}

	/**
	 * 
	 * Answers all subelements of the receiver.
	 * 
	 * @return List All elements but the recevier.
	 */
	public List getAllSubElements() {
		// This returns the live vector, so edits made through it skip setChanged.
		return subElements;
	}

	/**
	 * The add marks the change but does not notify observers, and duplicates are not rejected. The
	 * matching remove drops the first equal entry.
	 */
	public void addSubElement(JomtPresentation presentation) {
		setChanged();
		subElements.add(presentation);
	}

	public void removeSubElement(JomtPresentation presentation) {
		setChanged();
		subElements.remove(presentation);
	}

	public void removeAllSubElements() {
		setChanged();
		subElements.clear();
	}

	/**
	 * The direct children are added first, then each classifier, instance or component child is
	 * searched depth-first into the same accumulator. Children of other kinds add only themselves,
	 * and the caller must pass a list that can be changed.
	 */
	public List getAllSubSubElements(List allElements) {
		allElements.addAll(subElements);
		Iterator iterator = subElements.iterator();
		while (iterator.hasNext()) {
			JomtPresentation presentation = (JomtPresentation) iterator.next();
			if (presentation instanceof ClassifierPresentation) {
				allElements = ((ClassifierPresentation) presentation)
						.getAllSubSubElements(allElements);
			} else if (presentation instanceof InstancePresentation) {
				allElements = ((InstancePresentation) presentation)
						.getAllSubSubElements(allElements);
			} else if (presentation instanceof ComponentPresentation) {
				allElements = ((ComponentPresentation) presentation)
						.getAllSubSubElements(allElements);
			}
		}
		return allElements;
	}

	/**
	 * 
	 * Collects the containers of all presentations of the model, recursively.
	 * 
	 * @param f
	 *            ModelElement2
	 * @return List
	 */
	public List getAllContainer(ModelElement2 f, List list) {

		// Every presentation of f must be a RectPresentation. Each non-null container is added and
		// then searched recursively, so the list runs from the nearest container outward and may
		// repeat entries when f has several presentations.
		List allPresentations = f.getPresentations();

		for (int i = 0; i < allPresentations.size(); i++) {
			ModelElement2 parentModel = (ModelElement2) ((RectPresentation) allPresentations
					.get(i)).getContainer();
			if (parentModel != null) {
				list.add(parentModel);
				list = this.getAllContainer(parentModel, list);
			}
		}

		return list;

	}

	/**
	 * 
	 * Recalculate a size of the receiver.
	 * 
	 * 
	 */
	public void resize() {
		// Without a model, the size and location are left untouched.
		if (this.getModel() == null) {
			return;
		}

		RectFigure internalBodyBlockRect = getResizeRect();

		this.setSize(internalBodyBlockRect.getWidth(),
				internalBodyBlockRect.getHeight());

		Pnt2d location = new Pnt2d(internalBodyBlockRect.getX(),
				internalBodyBlockRect.getY());
		this.setLocation(location);

		// The container is resized last so it can grow around the bounds just set.
		resizeContainer();

	}

	public double getResizeWidth() {
		return getResizeRect().getWidth();
	}

	public double getResizeHeight() {
		return getResizeRect().getHeight();
	}

	/**
	 * 
	 * This method answers the rectangle which is necessary to resize a size
	 * of the receiver.
	 * 
	 * 
	 */
	public RectFigure getResizeRect() {

		// Returns the union of the current bounds and the body-block rectangle, at least the
		// default size. For example, a box at (100,100) of size 80x45 with children at
		// (90,120,120,60) gives x 90, y 100, right edge max(180,210)=210, bottom max(145,180)=180,
		// so 120x80.
		RectFigure internalBodyBlockRect = getInternalBodyBlockRect();
		Pnt2d location = this.getLocation();
		double new_x = 0;
		double new_y = 0;

		// A zero width is treated as no body block, so the location stays and only the size grows
		// to the defaults.
		if (internalBodyBlockRect.getWidth() == 0) {
			double new_w = Math.max(getDefaultWidth(), this.getWidth());
			double new_h = Math.max(getDefaultHeight(), this.getHeight());
			internalBodyBlockRect
					.setBounds(location.x, location.y, new_w, new_h);

			return internalBodyBlockRect;
		}

		new_x = Math.min(location.x, internalBodyBlockRect.getX());
		new_y = Math.min(location.y, internalBodyBlockRect.getY());

		double highLeft_x = Math.max(location.x + this.getWidth(),
				internalBodyBlockRect.getX() + internalBodyBlockRect.getWidth());
		double highLeft_y = Math.max(location.y + this.getHeight(),
				internalBodyBlockRect.getY() + internalBodyBlockRect.getHeight());

		double new_w = highLeft_x - new_x;
		double new_h = highLeft_y - new_y;

		new_w = Math.max(new_w, getDefaultWidth());
		new_h = Math.max(new_h, getDefaultHeight());

		internalBodyBlockRect.setBounds(new_x, new_y, new_w, new_h);

		return internalBodyBlockRect;

	}

	/**
	 * 
	 * This method answers the rectangle enclosing all subelements, padded by
	 * the internal body block offsets.
	 * 
	 */
	public RectFigure getInternalBodyBlockRect() {

		// With no sub-elements, this new rectangle is returned as it is.
		RectFigure rect = new RectFigure();

		// The bounds start at plus or minus infinity so that the first child sets them.
		double left_x = Math.min(Double.POSITIVE_INFINITY,
				Double.POSITIVE_INFINITY);
		double left_y = Math.min(Double.POSITIVE_INFINITY,
				Double.POSITIVE_INFINITY);
		double highRight_x = Math.max(Double.NEGATIVE_INFINITY,
				Double.NEGATIVE_INFINITY);
		double highRight_y = Math.max(Double.NEGATIVE_INFINITY,
				Double.NEGATIVE_INFINITY);
		if (subElements.size() == 0) {
			return rect;
		}
		for (int i = 0; i < subElements.size(); i++) {
			// Each sub-element is cast to RectPresentation, so any other kind throws here.
			RectPresentation presentation = (RectPresentation) subElements
					.get(i);
			Pnt2d ptmp = presentation.getLocation();
			if (ptmp.x < left_x) {
				left_x = ptmp.x;
			}
			if (((ptmp.x + presentation.getWidth()) > highRight_x)) {
				highRight_x = ptmp.x + presentation.getWidth();
			}

			if (ptmp.y < left_y) {
				left_y = ptmp.y;
			}

			if ((ptmp.y + presentation.getHeight()) > highRight_y) {
				highRight_y = ptmp.y + presentation.getHeight();
			}

		}

		// For example, children spanning x 100..200 give 85..215 after padding, a width of 130.
		left_x -= this.internalBodyBlockHorizonOffset;
		left_y -= this.internalBodyBlockVerticalOffset;
		highRight_x += this.internalBodyBlockHorizonOffset;
		highRight_y += this.internalBodyBlockVerticalOffset;

		rect.setBounds(left_x, left_y, highRight_x - left_x, highRight_y
				- left_y);
		return rect;
	}

	/**
	 * This is the widest the box may get while its right edge is dragged, with MAX_VALUE when
	 * there is no container. For example, a container at minX 0 with width 300 and this box at
	 * minX 100 gives 300-100-15=185.
	 */
	public double getMaxResizeRightWidth() {
		double maxResizeRightWidth = Double.MAX_VALUE;

		if (this.container != null) {
			double offset = 0.0;
			double acceptableRight_x = 0;

			// SubSystem is exceptional
			if (this.container instanceof SubsystemPresentation) {
				// Inside a subsystem, the limit is the inner block of the compartment holding this
				// box. The box is looked for among the specification elements, and otherwise the
				// realization elements are used.
				SubsystemPresentation parentPresentation = (SubsystemPresentation) this.container;
				Rectangle2d internalBlockRect = new Rectangle2d();
				List organizations = parentPresentation
						.getAllSpecificationElements();
				if (organizations.contains(this)) {
					internalBlockRect = parentPresentation
							.getInternalBlockRect(organizations);
				} else {
					organizations = parentPresentation
							.getAllRealizationElements();
					internalBlockRect = parentPresentation
							.getInternalBlockRect(organizations);
				}
				acceptableRight_x = internalBlockRect.getX()
						+ internalBlockRect.getWidth();
			}
			// Other Container
			else {
				acceptableRight_x = this.container.getMinX()
						+ this.container.getWidth();
			}
			offset = this.internalBodyBlockHorizonOffset;
			maxResizeRightWidth = acceptableRight_x - this.getMinX() - offset;
		}

		return maxResizeRightWidth;
	}

	public double getMaxResizeDownHeight() {
		double maxResizeDownHeight = Double.MAX_VALUE;

		if (container != null) {
			// This limit always uses the container's full location and height, with no subsystem
			// case.
			double downLine_y = container.getLocation().getY() + container.getHeight();
			double offset = this.internalBodyBlockVerticalOffset;
			maxResizeDownHeight = downLine_y - this.getLocation().getY()- offset;
		}

		return maxResizeDownHeight;
	}

	/**
	 * The right edge stays fixed, so the limit runs from that edge to the container's left, less
	 * the offset. For example, minX 100 with width 80 in a container at 0 gives 180-0-15=165.
	 */
	public double getMaxResizeLeftWidth() {
		double maxResizeLeftWidth = Double.MAX_VALUE;

		if (this.container != null) {
			double offset = 0;
			double acceptableLeft_x = 0;

			// SubSystem is exceptional
			if (this.container instanceof SubsystemPresentation) {
				SubsystemPresentation parentPresentation = (SubsystemPresentation) this.container;
				Rectangle2d internalBlockRect = new Rectangle2d();
				List organizations = parentPresentation
						.getAllSpecificationElements();
				if (organizations.contains(this)) {
					internalBlockRect = parentPresentation
							.getInternalBlockRect(organizations);
				} else {
					organizations = parentPresentation
							.getAllRealizationElements();
					internalBlockRect = parentPresentation
							.getInternalBlockRect(organizations);
				}
				acceptableLeft_x = internalBlockRect.getX();
			}
			// Other Container
			else {
				acceptableLeft_x = this.container.getMinX();
			}
			offset = this.internalBodyBlockHorizonOffset;
			maxResizeLeftWidth = this.getMinX() + this.getWidth()
					- acceptableLeft_x - offset;
		}

		return maxResizeLeftWidth;
	}

	/**
	 * The bottom edge stays fixed, so the limit runs from the bottom to the container's top (or
	 * the compartment's top), less the offset.
	 */
	public double getMaxResizeUpHeight() {
		double maxResizeUpHeight = Double.MAX_VALUE;

		if (this.container != null) {
			double offset = 0;
			double acceptableUp_y = 0;

			// SubSystem is exceptional
			if (this.container instanceof SubsystemPresentation) {
				SubsystemPresentation containerPresentation = (SubsystemPresentation) this.container;
				Rectangle2d internalBlockRect = new Rectangle2d();
				List otherNodes = containerPresentation
						.getAllSpecificationElements();
				if (otherNodes.contains(this)) {
					internalBlockRect = containerPresentation
							.getInternalBlockRect(otherNodes);
				} else {
					otherNodes = containerPresentation
							.getAllRealizationElements();
					internalBlockRect = containerPresentation
							.getInternalBlockRect(otherNodes);
				}
				acceptableUp_y = internalBlockRect.getY();
			}
			// Other Container
			else {
				acceptableUp_y = this.container.getMinY();
			}
			offset = this.internalBodyBlockVerticalOffset;
			maxResizeUpHeight = this.getMinY() + this.getHeight()
					- acceptableUp_y - offset;
		}

		return maxResizeUpHeight;
	}

	/**
	 * The right edge stays fixed, so the box must still reach the padded left of the children. For
	 * example, x 100 with width 200 and children padded to x 85 gives 215, unless the default
	 * width is larger.
	 */
	public double getMinResizeLeftWidth() {
		double minResizeLeftWidth = 0;
		double offset = 0;

		if (!subElements.isEmpty()) {
			RectFigure r = getInternalBodyBlockRect();

			double tmp = this.getLocation().x
					+ this.getWidth()
					- r.getX();
			minResizeLeftWidth = Math.max(this.getDefaultWidth(), tmp);
		} else {
			minResizeLeftWidth = this.getDefaultWidth();
		}

		return minResizeLeftWidth;
	}

	/**
	 * This is the vertical form of the left-edge minimum: from the bottom edge up to the
	 * children's padded top, at least the default height.
	 */
	public double getMinResizeUpHeight() {
		double minResizeUpHeight = 0;
		double offset = 0;
		if (!subElements.isEmpty()) {
			RectFigure r = getInternalBodyBlockRect();
			double tmp = this.getLocation().y + this.getHeight()
					- r.getY();
			minResizeUpHeight = Math.max(this.getDefaultHeight(), tmp);
		} else {
			minResizeUpHeight = this.getDefaultHeight();
		}
		return minResizeUpHeight;
	}

	/**
	 * The left edge stays fixed, so the width must reach the children's padded right edge, and it
	 * is never below the default width.
	 */
	public double getMinResizeRightWidth() {

		double minResizeRightWidth = 0;
		double offset = 0;
		if (!subElements.isEmpty()) {
			RectFigure r = getInternalBodyBlockRect();

			double tmp = (r.getX() + r.getWidth()) - this.getLocation().x;
			minResizeRightWidth = Math.max(this.getDefaultWidth(), tmp);

		} else {
			minResizeRightWidth = this.getDefaultWidth();
		}

		return minResizeRightWidth;
	}

	/**
	 * The top edge stays fixed, so the height must reach the children's padded bottom, at least
	 * the default height.
	 */
	public double getMinResizeDownHeight() {

		double minResizeDownHeight = 0;
		double offset = 0;
		if (!subElements.isEmpty()) {
			RectFigure r = getInternalBodyBlockRect();

			double tmp = r.getY() + r.getHeight() - this.getLocation().y;
			minResizeDownHeight = Math.max(this.getDefaultHeight(), tmp);
		} else {
			minResizeDownHeight = this.getDefaultHeight();
		}

		return minResizeDownHeight;
	}

	/**
	 * Sets this box's depth and pulls its relations and note anchors along with it. Each child
	 * then gets a depth one less than this box; package children only take the depth, without
	 * notification or relation updates.
	 */
	public void setDepth(int depth) {
        super.setDepth(depth);
        notifyObservers(null);
        setRelationsDepth(this);
        setNoteAnchorDepths(this);

        if (subElements.isEmpty()) {
            return;
        }

        // The loop runs over a copied array, so a child's setDepth that edits the vector cannot
        // disturb the iteration.
        Object[] subArray = subElements.toArray();

        for (int i = 0; i < subArray.length; i++) {
            JomtPresentation child = (JomtPresentation) subArray[i];
            child.setDepth(getDepth() - 1);
            if (child instanceof PackagePresentation) continue;
            child.notifyObservers(null);
            setRelationsDepth(child);
            setNoteAnchorDepths(child);
        }
    }
	
	/**
	 * Gathers the presentations of this instance's residents and the clients of those
	 * presentations. Each note anchor whose target is the given component gets that component's
	 * depth. The model must be a ComponentInstance.
	 */
	private void setNoteAnchorDepths(JomtPresentation component) {
        int depth = component.getDepth();

        ModelElement2 modelElement = getModel();
        if (modelElement == null) return;

        List allSubInstances = ((ComponentInstance) modelElement).getAllResidents();
        List allSubInstanceModelElements = new ArrayList();
        for (int i = 0; i < allSubInstances.size(); i++) {
            allSubInstanceModelElements.addAll(((ModelElement2) allSubInstances.get(i)).getPresentations());
        }
        List allClients = new ArrayList();
        for (int i = 0; i < allSubInstanceModelElements.size(); i++) {
            allClients.addAll(((JomtPresentation) allSubInstanceModelElements.get(i)).getClients());
        }

        Iterator iterator = allClients.iterator();
        while (iterator.hasNext()) {
            Object client = iterator.next();

            if (client instanceof NoteAnchorPresentation) {
                NoteAnchorPresentation noteAnchor = (NoteAnchorPresentation) client;
                if (noteAnchor.getTargetPresentation() == null || noteAnchor.getTargetPresentation() != component) continue;
                noteAnchor.setDepth(depth);
                noteAnchor.notifyObservers(null);
            }
        }
    }
	
	protected void setRelationsDepth(JomtPresentation component) {
		setIncomingsAndOutgoingsDepth(component.getDepth(), component.getClients());
	}

	/**
	 * Each client keeps the smaller of its own depth and the given one; for example, 5 and 3 give
	 * 3.
	 */
	protected void setIncomingsAndOutgoingsDepth(int depth, List clients) {
		if (clients.isEmpty()) {
			return;
		}

		Object[] clientsArray = clients.toArray();
		for (int i = 0; i < clientsArray.length; i++) {
			JomtPresentation component2 = (JomtPresentation) clientsArray[i];
			component2.setDepth(Math.min(component2.getDepth(), depth));
			component2.notifyObservers(null);
		}
	}

	/**
	 * The location is shifted in place, then every child moves by the same vector. The change is
	 * marked but observers are not notified here.
	 */
	public void move(Vec2d v){
		setChanged();
		location.add(v);
		
		Iterator elemmentsIterator = subElements.iterator();
		while (elemmentsIterator.hasNext()) {
			JomtPresentation component = (JomtPresentation) elemmentsIterator.next();
			component.move(v);
		}

	}

	/**
	 * The height is the top offset 8, plus the stereotype height, plus the line offset 0, plus the
	 * label height, plus the bottom offset 8, with floors of 45 and the body-block height. For
	 * example, 12-unit strings give 40, which is raised to 45.
	 */
	public double getDefaultHeight() {
		double defHeight = 0;
		double tmpHeight = 0;
		// Label
		tmpHeight = nameTopOffset
				+ UIUtil.stringHeight(getFont(), getStereotypeString())
				+ lineOffset;
		tmpHeight += UIUtil.stringHeight(getFont(), getLabel())
				+ nameBottomOffset;
		defHeight = Math.max(tmpHeight, getMinHeight());
		defHeight = Math.max(defHeight, getInternalBodyBlockRect().getHeight());
		defHeight = Math.max(defHeight, getMinHeight());
		return defHeight;
	}

	/**
	 * The width is the wider of the stereotype and the label plus 20, then the larger of that and
	 * 80 plus another 20, so it is at least 100. For example, a label 50 wide gives 70, then 80,
	 * then 100, before the body-block width is compared.
	 */
	public double getDefaultWidth() {
		double defWidth = 0;
		double temWidth = 0;
		// Nameplate, padded by 10 on each side, twice
		double tmpStereotypeWidth = UIUtil.stringWidth(getFont(),
				this.getStereotypeString());
		temWidth = 10.0 + Math.max(tmpStereotypeWidth,
				UIUtil.stringWidth(getFont(), getLabel()))
				+ 10.0;

		defWidth = 10.0 + Math.max(temWidth, this.getMinWidth())
				+ 10.0;

		defWidth = Math.max(defWidth, getInternalBodyBlockRect().getWidth());
		defWidth = Math.max(defWidth, getMinWidth());
		return defWidth;
	}
	
	/**
	 * A stream that carries no sub-element vector would leave the field null, so an empty vector
	 * is put in its place.
	 */
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        if (subElements == null) subElements = new Vector();
    }

    /**
     * Only component, component instance, node and node instance presentations may hold this box.
     */
    public boolean isLegalParent(JomtPresentation presentation) {
        if ((presentation instanceof ComponentPresentation) || (presentation instanceof ComponentInstancePresentation) || (presentation instanceof NodePresentation) || (presentation instanceof NodeInstancePresentation)) return true;
        return false;
    }
}
