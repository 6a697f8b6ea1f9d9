/*
 * Turns a stream of presentations into grid-scaled layout objects and routes the lines between
 * them. build runs first: each supported label becomes a box figure placed and sized on a grid one
 * tenth of the model scale, and each supported relation becomes a line object, stored in
 * layoutItems with its presentation at the same index in presentations. arrangeLabels then gives
 * the lines anchor slots on box sides, ordered by where the other box lies, and routePaths turns
 * each line into right-angled points that step around boxes. Every cross-lookup uses indexOf on
 * these two parallel lists.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectLinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UsagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

// 図の表示要素を格子上に配置し、線の経路を求める

public class TokenReader {
	public TokenReader(ListIterator listiterator) {
		layoutItems = new ArrayList();
		presentations = new ArrayList();
		iterator = listiterator;
	}

	/**
	 * Consumes the iterator, so a second call adds nothing. Presentations that createLabel or
	 * createPath cannot map go into neither list, which keeps the lists aligned; relations get no
	 * coordinates here.
	 */
	public void build() {
		while (iterator.hasNext()) {
			JomtPresentation jomtpresentation = (JomtPresentation)iterator.next();
			if (jomtpresentation instanceof LabelPresentation) {
				LabelPresentation labelpresentation = (LabelPresentation)jomtpresentation;
				BoxFigure titlebar = createLabel(labelpresentation);
				if (titlebar != null) {
					Pnt2d pnt2d = labelpresentation.getLocation();
					// Location and size pass through toGrid, so boxes live in grid units rather
					// than model units.
					titlebar.setLocation(new Point(toGrid(pnt2d.x), toGrid(pnt2d.y)));
					titlebar.setSize(toGrid(labelpresentation.getWidth()), toGrid(labelpresentation.getHeight()));
					titlebar.setName(labelpresentation.getLabel());
					layoutItems.add(titlebar);
					presentations.add(jomtpresentation);
				}
				continue;
			}
			if (jomtpresentation instanceof BinaryRelationPresentation) {
				ElementCollection elementcollection = createPath((BinaryRelationPresentation)jomtpresentation);
				if (elementcollection != null) {
					layoutItems.add(elementcollection);
					presentations.add(jomtpresentation);
				}
			}
		}
	}

	/**
	 * Picks a box subclass by presentation type and returns null for any other label type, which
	 * build skips.
	 */
	private BoxFigure createLabel(LabelPresentation labelpresentation) {
		BoxFigure titlebar = null;
		if (labelpresentation instanceof ClassifierPresentation)
			titlebar = new ModelElementStub();
		else if (labelpresentation instanceof PackagePresentation)
			titlebar = new DefaultToolSetAdapter();
		else if (labelpresentation instanceof NotePresentation)
			titlebar = new EditGeneralizationPanel();
		else if ((labelpresentation instanceof InstancePresentation) || (labelpresentation instanceof ObjectClassPresentation))
			titlebar = new DefaultFigureElement();
		return titlebar;
	}

	/**
	 * Returns a line object by relation type, or null for an unlisted type. Only associations get
	 * end settings: each end's style is aggregationCode of its aggregation kind, and an end is
	 * enabled when that side is navigable.
	 */
	private ElementCollection createPath(BinaryRelationPresentation pathpresentation) {
		ElementCollection elementcollection = null;
		if (pathpresentation instanceof AssociationPresentation) {
			elementcollection = new LineEndDecorator();
			AssociationPresentation associationpresentation = (AssociationPresentation)pathpresentation;
			int i = aggregationCode(associationpresentation.getAggregationKindA());
			int j = aggregationCode(associationpresentation.getAggregationKindB());
			((LineEndDecorator)elementcollection).setStartStyle(i);
			((LineEndDecorator)elementcollection).setEndStyle(j);
			boolean flag = associationpresentation.isNavigableA();
			boolean flag1 = associationpresentation.isNavigableB();
			((LineEndDecorator)elementcollection).setStartEnabled(flag);
			((LineEndDecorator)elementcollection).setEndEnabled(flag1);
		}
		else if (pathpresentation instanceof GeneralizationPresentation)
			elementcollection = new PolylineArrowIterator();
		else if (pathpresentation instanceof UsagePresentation)
			elementcollection = new LinkHandles();
		else if (pathpresentation instanceof DependencyPresentation)
			elementcollection = new DependencyArrow();
		else if (pathpresentation instanceof ObjectLinkPresentation)
			elementcollection = new ElementIteratorProvider();
		else if (pathpresentation instanceof NoteAnchorPresentation)
			elementcollection = new NoteAnchorLine();
		return elementcollection;
	}

	/**
	 * Maps AGGREGATE to 1, COMPOSITE to 2 and any other kind to 0; equals is called on the
	 * argument, so a null kind throws NullPointerException.
	 */
	public int aggregationCode(UAggregationKind uaggregationkind) {
		int i = 0;
		if (uaggregationkind.equals(UAggregationKind.AGGREGATE))
			i = 1;
		else if (uaggregationkind.equals(UAggregationKind.COMPOSITE))
			i = 2;
		return i;
	}

	public void arrangeLabels() {
		for (int i = 0; i < layoutItems.size(); i++) {
			Object obj = layoutItems.get(i);
			if (obj instanceof BoxFigure)
				arrangeLabelEdges((BoxFigure)obj);
		}

	}

	/**
	 * Groups this box's relations by the side facing the other end, in sideOf's codes (0 smaller
	 * y, 1 larger y, 2 larger x, 3 smaller x). The counters total relations per side, while the
	 * four lists hold each neighbour box once; a relation with this box at both ends goes to
	 * arraylist4 and counts on sides 0 and 2. Each client relation and its other end must have
	 * been added by build, or indexOf gives -1 and get throws.
	 */
	protected void arrangeLabelEdges(BoxFigure boxfigure) {
		ArrayList arraylist = new ArrayList();
		ArrayList arraylist1 = new ArrayList();
		ArrayList arraylist2 = new ArrayList();
		ArrayList arraylist3 = new ArrayList();
		ArrayList arraylist4 = new ArrayList();
		int i = 0;
		int j = 0;
		int k = 0;
		int l = 0;
		UPresentation upresentation = (UPresentation)presentations.get(layoutItems.indexOf(boxfigure));
		List list = upresentation.getClients();
		for (int i1 = 0; i1 < list.size(); i1++) {
			BinaryRelationPresentation binaryrelationpresentation = (BinaryRelationPresentation)list.get(i1);
			if (!(layoutItems.get(presentations.indexOf(binaryrelationpresentation)) instanceof ElementCollection))
				Logger.reportImpossibleAction();
			UPresentation upresentation1 = null;
			if (upresentation.equals(binaryrelationpresentation.getSourcePresentation()))
				upresentation1 = binaryrelationpresentation.getTargetPresentation();
			else if (upresentation.equals(binaryrelationpresentation.getTargetPresentation()))
				upresentation1 = binaryrelationpresentation.getSourcePresentation();
			else
				Logger.reportImpossibleAction();
			// A relation from the box to itself has no facing side, so it is kept apart for
			// placeEndpoints and the selected branch of routePath.
			if (upresentation.equals(upresentation1)) {
				arraylist4.add(binaryrelationpresentation);
				i++;
				k++;
				continue;
			}
			Object obj = layoutItems.get(presentations.indexOf(upresentation1));
			switch (sideOf((LabelPresentation)upresentation, (LabelPresentation)upresentation1)) {
			case 0:
				i++;
				if (!arraylist.contains(obj))
					arraylist.add(obj);
				break;

			case 1:
				j++;
				if (!arraylist1.contains(obj))
					arraylist1.add(obj);
				break;

			case 2:
				k++;
				if (!arraylist2.contains(obj))
					arraylist2.add(obj);
				break;

			case 3:
				l++;
				if (!arraylist3.contains(obj))
					arraylist3.add(obj);
				break;
			}
		}

		// Sorting comes before any anchor is handed out, so slot order along a side follows the
		// order of the neighbours.
		spreadAlong(arraylist, 0);
		spreadAlong(arraylist1, 1);
		spreadAlong(arraylist2, 2);
		spreadAlong(arraylist3, 3);
		boxfigure.setSideOffset(0, i);
		boxfigure.setSideOffset(1, j);
		boxfigure.setSideOffset(2, k);
		boxfigure.setSideOffset(3, l);
		placeEdgeGroup(boxfigure, arraylist, 0, 0);
		placeEdgeGroup(boxfigure, arraylist1, 1, 0);
		// Side 2 leaves its first slots to the self-loops that placeEndpoints puts there; with two
		// loops, the other side-2 lines start at slot 3.
		placeEdgeGroup(boxfigure, arraylist2, 2, arraylist4.size());
		placeEdgeGroup(boxfigure, arraylist3, 3, 0);
		placeEndpoints(boxfigure, arraylist4);
	}

	/**
	 * Returns the side of the first label that faces the second by comparing the angle to the
	 * other centre with the angles to its four corners, taking getLocation as the centre. Example:
	 * a 40 by 20 label at (0,0) has corner angles near -2.68, -0.46, 0.46 and 2.68; a label at
	 * (100,10) gives atan2(10,100), about 0.10, in [-0.46, 0.46), so side 2. Angles below the
	 * first corner or from the last onward wrap to side 3.
	 */
	protected int sideOf(LabelPresentation labelpresentation, LabelPresentation labelpresentation1) {
		int i = -1;
		Pnt2d pnt2d = labelpresentation.getLocation();
		Pnt2d pnt2d1 = labelpresentation1.getLocation();
		double d = labelpresentation.getWidth();
		double d1 = labelpresentation.getHeight();
		double d2 = pnt2d.x - d / 2D;
		double d3 = pnt2d.y - d1 / 2D;
		double d4 = Math.atan2(d3 - pnt2d.y, d2 - pnt2d.x);
		double d5 = Math.atan2(d3 - pnt2d.y, d2 + d - pnt2d.x);
		double d6 = Math.atan2(d3 + d1 - pnt2d.y, d2 + d - pnt2d.x);
		double d7 = Math.atan2(d3 + d1 - pnt2d.y, d2 - pnt2d.x);
		double d8 = pnt2d1.x - pnt2d.x;
		double d9 = Math.atan2(pnt2d1.y - pnt2d.y, d8);
		if (-Math.PI <= d9 && d9 < d4 || d7 <= d9 && d9 <= Math.PI)
			i = 3;
		else if (d4 <= d9 && d9 < d5)
			i = 0;
		else if (d5 <= d9 && d9 < d6)
			i = 2;
		else if (d6 <= d9 && d9 < d7)
			i = 1;
		else
			Logger.reportImpossibleAction();
		return i;
	}

	/**
	 * Gives the n-th self-loop, counting from 1, a start at slot width minus n on side 0 and an
	 * end at slot n on side 2, and marks it selected for routePath; on a box 10 wide the first
	 * loop runs from slot 9 to slot 1.
	 */
	public void placeEndpoints(BoxFigure boxfigure, List list) {
		int i = 1;
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			BinaryRelationPresentation binaryrelationpresentation = (BinaryRelationPresentation)iterator.next();
			ElementCollection elementcollection = (ElementCollection)layoutItems.get(presentations.indexOf(binaryrelationpresentation));
			int j = boxfigure.getWidth() - i;
			elementcollection.setSelected(true);
			elementcollection.setStartPoint(boxfigure.getAnchorPoint(0, j));
			elementcollection.setEndPoint(boxfigure.getAnchorPoint(2, i));
			i++;
		}

	}

	/**
	 * Hands out consecutive slots on side i from j plus 1, walking the sorted neighbours and every
	 * relation that joins each one to this box, so two lines to the same neighbour get adjacent
	 * slots. Whichever end of the relation is this box takes the anchor.
	 */
	protected void placeEdgeGroup(BoxFigure boxfigure, List list, int i, int j) {
		UPresentation upresentation = (UPresentation)presentations.get(layoutItems.indexOf(boxfigure));
		int k = 1 + j;
		for (int l = 0; l < list.size(); l++) {
			Object obj = list.get(l);
			UPresentation upresentation1 = (UPresentation)presentations.get(layoutItems.indexOf(obj));
			List list1 = findRelations(upresentation, upresentation1);
			for (int i1 = 0; i1 < list1.size(); i1++) {
				BinaryRelationPresentation binaryrelationpresentation = (BinaryRelationPresentation)list1.get(i1);
				ElementCollection elementcollection = (ElementCollection)layoutItems.get(presentations.indexOf(binaryrelationpresentation));
				if (binaryrelationpresentation.getSourcePresentation().equals(upresentation))
					elementcollection.setStartPoint(boxfigure.getAnchorPoint(i, k));
				else
				if (binaryrelationpresentation.getTargetPresentation().equals(upresentation))
					elementcollection.setEndPoint(boxfigure.getAnchorPoint(i, k));
				else
					Logger.reportImpossibleAction();
				k++;
			}

		}

	}

	/**
	 * Collects, in presentations order, each relation whose servers include both presentations.
	 */
	protected List findRelations(UPresentation upresentation, UPresentation upresentation1) {
		ArrayList arraylist = new ArrayList();
		for(int i = 0; i < presentations.size(); i++) {
            BinaryRelationPresentation binaryrelationpresentation;
			Object obj = presentations.get(i);
			if (!(obj instanceof BinaryRelationPresentation)) {
				continue;
			}
			binaryrelationpresentation = (BinaryRelationPresentation)obj;
			List list = binaryrelationpresentation.getServers();
			if ((list.contains(upresentation)) && (list.contains(upresentation1)))
				arraylist.add(binaryrelationpresentation);
		}

		return arraylist;
	}

	/**
	 * Reorders the boxes in place by x for sides 0 and 1 or y for sides 2 and 3, inserting each
	 * box after any with an equal value so ties keep their input order; values 30, 10, 20 become
	 * 10, 20, 30. An empty list is left as it is.
	 */
	protected void spreadAlong(List list, int i) {
		if (list.size() == 0)
			return;
		ArrayList arraylist = new ArrayList();
		ArrayList arraylist1 = new ArrayList();
		arraylist.addAll(list);
		list.clear();
		BoxFigure titlebar = (BoxFigure)arraylist.get(0);
		Point point = titlebar.getLocation();
		Double double1 = new Double(coordinateOf(point, i));
		arraylist1.add(double1);
		list.add(titlebar);
		for (int j = 1; j < arraylist.size(); j++) {
			BoxFigure titlebar1 = (BoxFigure)arraylist.get(j);
			Point point1 = titlebar1.getLocation();
			double d = coordinateOf(point1, i);
			int k;
			for (k = 0; k < arraylist1.size(); k++) {
				Double double2 = (Double)arraylist1.get(k);
				if (d < double2.doubleValue())
					break;
			}

			arraylist1.add(k, new Double(d));
			list.add(k, titlebar1);
		}

	}

	public double coordinateOf(Point point, int i) {
		double d = 0.0D;
		switch (i) {
		case 0:
		case 1:
			d = point.x;
			break;

		case 2:
		case 3:
			d = point.y;
			break;
		}
		return d;
	}

	/**
	 * Scales a model length to grid units and rounds to the nearest integer: 47.0 becomes 5 and
	 * 123.0 becomes 12.
	 */
	private int toGrid(double d) {
		return (int)Math.round(d * 0.10000000000000001D);
	}

	/**
	 * Needs arrangeLabels to have set each line's end points first.
	 */
	public void routePaths() {
		for (int i = 0; i < layoutItems.size(); i++) {
			Object obj = layoutItems.get(i);
			if (obj instanceof ElementCollection)
				routePath((ElementCollection)obj);
		}

	}

	/**
	 * A self-loop gets a fixed five-point shape sized by the x gap between its ends: start (10,5)
	 * and end (13,8) give (10,5), (10,2), (16,2), (16,8), (13,8). Other lines take their
	 * directions from the box edge each end sits on, are squared off by adjustCorner, then gain
	 * bends until addBend returns false.
	 */
	protected void routePath(ElementCollection elementcollection) {
		BoxFigure titlebar = getSource(elementcollection);
		BoxFigure titlebar1 = getTarget(elementcollection);
		Point point = elementcollection.getStartPoint();
		Point point1 = elementcollection.getEndPoint();
		if (elementcollection.isSelected()) {
			int i = point1.x - point.x;
			ArrayList arraylist = new ArrayList();
			arraylist.add(point);
			arraylist.add(new Point(point.x, point.y - i));
			arraylist.add(new Point(point.x + i * 2, point.y - i));
			arraylist.add(new Point(point.x + i * 2, point1.y));
			arraylist.add(point1);
			elementcollection.setPoints(arraylist);
			return;
		}
		int j = sideOfPoint(titlebar, point);
		int k = sideOfPoint(titlebar1, point1);
		DirectedPointPath directedpointpath = new DirectedPointPath(point, point1, j, k);
		adjustCorner(directedpointpath);
		while (addBend(directedpointpath)) ;
		elementcollection.setPoints(directedpointpath.getPoints());
	}

	/**
	 * Returns 4 when the point is at the box's location x, 8 at x plus width, 1 at location y, 2
	 * at y plus height, or -1 for none; later tests override earlier ones, so a corner counts as 1
	 * or 2.
	 */
	protected static int sideOfPoint(BoxFigure boxfigure, Point point) {
		Point point1 = boxfigure.getLocation();
		int i = boxfigure.getWidth();
		int j = boxfigure.getHeight();
		int k = -1;
		if (point.x == point1.x)
			k = 4;
		if (point.x == point1.x + i)
			k = 8;
		if (point.y == point1.y)
			k = 1;
		if (point.y == point1.y + j)
			k = 2;
		return k;
	}

	/**
	 * True when the run from point in direction i toward point1 meets any box, including the two
	 * end boxes.
	 */
	protected boolean crossesLabel(Point point, Point point1, int i) {
		for (int j = 0; j < layoutItems.size(); j++) {
			Object obj = layoutItems.get(j);
			if ((obj instanceof BoxFigure) && crossesLabelSide(point, point1, i, (BoxFigure)obj))
				return true;
		}

		return false;
	}

	/**
	 * Tests only the row or column through the start point. For direction 1 a box blocks when its
	 * location y lies from point1's y up to, but not including, the start's y and its x span,
	 * edges included, holds the start x; direction 4 does the same with x. For 2 and 8 the box's
	 * location must not lie past point1 and the start must be short of y plus height or x plus
	 * width. A start on that edge of its own box is therefore not blocked by it.
	 */
	private boolean crossesLabelSide(Point point, Point point1, int i, BoxFigure boxfigure) {
		int j = point.x;
		int k = point.y;
		Point point2 = boxfigure.getLocation();
		int l = boxfigure.getWidth();
		int i1 = boxfigure.getHeight();
		switch (i) {
		case 1:
			if (point2.y < point1.y)
				return false;
			if (k <= point2.y)
				return false;
			if (j < point2.x || j > point2.x + l)
				return false;
			break;

		case 2:
			if (point2.y > point1.y)
				return false;
			if (k >= point2.y + i1)
				return false;
			if (j < point2.x || j > point2.x + l)
				return false;
			break;

		case 4:
			if (point2.x < point1.x)
				return false;
			if (j <= point2.x)
				return false;
			if (k < point2.y || k > point2.y + i1)
				return false;
			break;

		case 8:
			if (point2.x > point1.x)
				return false;
			if (j >= point2.x + l)
				return false;
			if (k < point2.y || k > point2.y + i1)
				return false;
			break;

		default:
			Logger.reportImpossibleAction();
			return false;
		}
		return true;
	}

	/**
	 * Leaves opposite pairs (1 with 2, 4 with 8) alone, since the last step of addBend handles
	 * only those. Any other pair gets one extra end point, a grid step from the end in the
	 * direction getEndTurn gives, which also becomes the end direction.
	 */
	public void adjustCorner(DirectedPointPath directedpointpath) {
		int i = directedpointpath.getStartDirection();
		int j = directedpointpath.getEndDirection();
		Point point = directedpointpath.getEndPoint();
		if (i == 1 && j == 2 || i == 2 && j == 1 || i == 4 && j == 8 || i == 8 && j == 4)
			return;
		int k = directedpointpath.getEndTurn();
		directedpointpath.addEndPoint(step(point, k));
		directedpointpath.setEndDirection(k);
	}

	/**
	 * Adds one round of bends and returns true to ask for another, or false once the ends share an
	 * x or a y and a straight segment joins them. If the straight run from either end hits a box,
	 * that end gains a step onward and a step in its turn direction. Otherwise both directions
	 * become their turns and two points on the midline are added: start (2,5) facing 8 and end
	 * (10,9) facing 4 get (6,5) and (6,9), which share x.
	 */
	public boolean addBend(DirectedPointPath directedpointpath) {
		int i = directedpointpath.getStartDirection();
		int j = directedpointpath.getEndDirection();
		Point point = directedpointpath.getStartPoint();
		Point point1 = directedpointpath.getEndPoint();
		int k = directedpointpath.getStartTurn();
		int l = directedpointpath.getEndTurn();
		if (point.x == point1.x)
			return false;
		if (point.y == point1.y)
			return false;
		if (crossesLabel(point, point1, i)) {
			Point point2 = step(point, i);
			directedpointpath.addStartPoint(point2);
			directedpointpath.addStartPoint(step(point2, k));
			directedpointpath.setStartDirection(i);
			return true;
		}
		if (crossesLabel(point1, point, j)) {
			Point point3 = step(point1, j);
			directedpointpath.addEndPoint(point3);
			directedpointpath.addEndPoint(step(point3, l));
			directedpointpath.setEndDirection(j);
			return true;
		}
		directedpointpath.setStartDirection(k);
		directedpointpath.setEndDirection(l);
		if (i == 4 && j == 8 || i == 8 && j == 4) {
			int i1 = point.x;
			int j1 = point.y;
			int k1 = point1.x;
			int l1 = point1.y;
			if (i1 == k1)
				return false;
			int i2 = (i1 + k1) / 2;
			directedpointpath.addStartPoint(new Point(i2, j1));
			directedpointpath.addEndPoint(new Point(i2, l1));
		}
		else
		if (i == 1 && j == 2 || i == 2 && j == 1) {
			int j2 = point.x;
			int k2 = point.y;
			int l2 = point1.x;
			int i3 = point1.y;
			if (k2 == i3)
				return false;
			int j3 = (k2 + i3) / 2;
			directedpointpath.addStartPoint(new Point(j2, j3));
			directedpointpath.addEndPoint(new Point(l2, j3));
		} else {
			Logger.reportImpossibleAction();
		}
		return true;
	}

	/**
	 * Returns the list itself, so changes made by the caller alter this reader's state.
	 */
	public List getLayoutItems() {
		return layoutItems;
	}

	/**
	 * Returns a new point one grid step away (1 lowers y, 2 raises y, 4 lowers x, 8 raises x) and
	 * leaves the input unchanged.
	 */
	protected Point step(Point point, int i) {
		Point point1 = new Point(point.x, point.y);
		switch (i) {
		case 1:
			point1.y--;
			break;

		case 2:
			point1.y++;
			break;

		case 4:
			point1.x--;
			break;

		case 8:
			point1.x++;
			break;

		default:
			Logger.reportImpossibleAction();
			break;
		}
		return point1;
	}

	/**
	 * Goes from the line to its presentation, then to the source presentation, then back to that
	 * presentation's box; the source must have been added by build.
	 */
	public BoxFigure getSource(ElementCollection elementcollection) {
		Object obj = presentations.get(layoutItems.indexOf(elementcollection));
		if (!(obj instanceof BinaryRelationPresentation))
			Logger.reportImpossibleAction();
		BinaryRelationPresentation binaryrelationpresentation = (BinaryRelationPresentation)obj;
		UPresentation upresentation = binaryrelationpresentation.getSourcePresentation();
		obj = layoutItems.get(presentations.indexOf(upresentation));
		if (!(obj instanceof BoxFigure))
			Logger.reportImpossibleAction();
		return (BoxFigure)obj;
	}

	/**
	 * Same lookup as getSource, for the target end.
	 */
	public BoxFigure getTarget(ElementCollection elementcollection) {
		Object obj = presentations.get(layoutItems.indexOf(elementcollection));
		if (!(obj instanceof BinaryRelationPresentation))
			Logger.reportImpossibleAction();
		BinaryRelationPresentation binaryrelationpresentation = (BinaryRelationPresentation)obj;
		UPresentation upresentation = binaryrelationpresentation.getTargetPresentation();
		obj = layoutItems.get(presentations.indexOf(upresentation));
		if (!(obj instanceof BoxFigure))
			Logger.reportImpossibleAction();
		return (BoxFigure)obj;
	}


	/**
	 * Figures and lines in build order; index n here belongs to index n in presentations.
	 */
	protected ArrayList layoutItems;
	protected ArrayList presentations;
	/**
	 * Presentations still waiting to be read by build.
	 */
	protected ListIterator iterator;
}
