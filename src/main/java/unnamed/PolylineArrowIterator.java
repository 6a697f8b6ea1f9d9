/*
 * LineDecoration whose handle iterator yields the polyline pieces built from its points plus, when
 * the direction is valid, an arrowhead label at startPoint. The arrowhead is chosen by the
 * direction from the first point to the second.
 */
package unnamed;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 線分のリストに、先頭の線分の向きに応じた矢じりを加えるクラスです。
 *
 */
public class PolylineArrowIterator extends LineDecoration {

    public ListIterator getHandleIterator() {
    	ArrayList decoratedPoints = new ArrayList();
    	// The pieces and the arrowhead are computed from a copy of points rather than the field
    	// itself.
    	decoratedPoints.addAll(points);

    	List lines = GeometryUtil.createPolylineLetters(decoratedPoints);
    	LocatedLabel decoration = arrowheadAt(decoratedPoints);

    	if (decoration != null) {
    		 lines.add(decoration);
    	}

        return lines.listIterator();
    }

    /**
     * 最初の2点の方向に応じた矢じりを返します。方向が不正な場合は<code>null</code>です。
     */
    protected LocatedLabel arrowheadAt(List pointArg){

    	// Needs at least two Point elements. Direction codes 0 to 3 map to label codes 24 down to
    	// 21; any other code is logged and yields null, so getHandleIterator adds no arrowhead.
    	int dir = GeometryUtil.getDirection((Point)(pointArg.get(0)), (Point)(pointArg.get(1)) );
    	switch(dir){
    		case 0 :
                return new LocatedLabel(startPoint, 24);
			case 1	:
                return new LocatedLabel(startPoint, 23);
			case 2	:
                return new LocatedLabel(startPoint, 22);
			case 3	:
                return new LocatedLabel(startPoint, 21);
    		default : Logger.debug( "invalid direction" );
    	}

    	return null;
    }
}
