/*
 * Collects the first presentation of each partition in an activity diagram's activity graph and
 * answers point, membership and alignment queries over them. Every call re-reads the partitions,
 * so no state is kept between calls. Point lookup uses the list sorted left to right, while
 * partition lookup and alignment use the unsorted list.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** This class provide functionalities to utilize with swimlanes.  */
public class SwimlaneUtils extends StateFinder {

	protected SwimlaneUtils() {
		super();
	}

	/** 左から順に返します */
	public static java.util.List getSwimlanes(ActivityDiagram aDiagram) {
		List ret = getSwimlanePresentations(aDiagram);
		SwimlaneUtils.sortByX(ret);
		return (ret);
	}

	/** not sorted
	 */
	public static java.util.List getSwimlanePresentations(ActivityDiagram aDiagram) {
		List partitions = aDiagram.getActivityGraph().getPartitions();
		List ret = new ArrayList(partitions.size());
		for (Iterator i = partitions.iterator(); i.hasNext();) {
			Partition part = (Partition) i.next();
			// Partitions without a presentation are skipped, so the result can be shorter than the
			// partition list.
			if (part.getPresentations().size() > 0) {
				ret.add((UPresentation) part.getPresentations().get(0));
			}
		}
		return (ret);
	}

	public static void sortByX(java.util.List arg1) {
		// Sorts in place by ascending minimum x; Collections.sort is stable, so lanes with equal x
		// keep their order.
		java.util.Collections.sort(arg1, new java.util.Comparator() {
			public int compare(Object arg1, Object arg2) {
				double x1 = ((RectPresentation) arg1).getMinX();
				double x2 = ((RectPresentation) arg2).getMinX();
				if (x1 < x2) {
					return (-1);
				} else if (x1 > x2) {
					return (+1);
				} else {
					return (0);
				}
			}
		});
	}

	/** @return null only if there is no swimlane
	 */
	public static SwimlanePresentation findSwimlaneAt(ActivityDiagram aDiagram, Pnt2d aPoint) {
		java.util.List swimlanes = getSwimlanes(aDiagram);
		for (Iterator iter = swimlanes.iterator(); iter.hasNext();) {
			SwimlanePresentation swimlane = (SwimlanePresentation) iter.next();
			// A lane spans from just above its min x up to and including its max x, so a point on
			// a shared border belongs to the left lane.
			if (aPoint.x > swimlane.getMinX() && aPoint.x <= swimlane.getMaxX()) {
				return (swimlane);
			}
		}
		// No lane matched: with lanes from 0 to 100 and from 100 to 200, x of 250 exceeds the
		// first lane's max of 100 and returns the last lane, while x of 0 returns the first lane.
		if (swimlanes.size() > 0) {
			double threshold = ((SwimlanePresentation) swimlanes.get(0)).getMaxX();
			if (aPoint.x > threshold) {
				return ((SwimlanePresentation) swimlanes.get(swimlanes.size() - 1));
			} else {
				return ((SwimlanePresentation) swimlanes.get(0));
			}
		}
		return (null);
	}

	public static Partition findPartition(ActivityDiagram aDiagram, ModelElement2 aModel) {
		// Returns the first partition in partition order that contains the element, or null if
		// none does.
		for (Iterator i = getSwimlanePresentations(aDiagram).iterator(); i.hasNext();) {
			SwimlanePresentation swimlane = (SwimlanePresentation) i.next();
			Partition partition = swimlane.getPartition();
			if (partition.containsContent(aModel)) {
				return partition;
			}
		}
		return null;
	}

	/** gives every swimlane the height and vertical position of aBase */
	public static void alignSwimlanes(ActivityDiagram aDiagram, SwimlanePresentation aBase) {
		for (Iterator i = getSwimlanePresentations(aDiagram).iterator(); i.hasNext();) {
			SwimlanePresentation swimlane = (SwimlanePresentation) i.next();
			// Each lane keeps its x; aBase is also updated if it is one of the lanes.
			swimlane.setHeight(aBase.getHeight());
			swimlane.setLocation(new Pnt2d(swimlane.getLocation().x, aBase.getLocation().y));
		}
	}

}
