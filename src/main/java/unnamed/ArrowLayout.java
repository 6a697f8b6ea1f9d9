/*
 * Sorts a mixed element list into label nodes and relation arrows, then on each refresh reroutes
 * every arrow whose source and target are the same node into a loop beside that node. The loop's
 * three bend points and both end ratios shrink or grow with the arrow's order relative to the
 * node's counter.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.util.ArrayList;
import java.util.List;

//
//	矢印を配置し直す
//	レイアウトしなおす
//
public class ArrowLayout implements Refreshable {
    private List shapes;
    private List arrows;
    private List elements;
	    
    public ArrowLayout(List es){
	this.elements = es;
	shapes = new ArrayList();
	arrows = new ArrayList();
	// Elements that are neither a LabelNode nor a RelationLayout are reported and dropped.
	for(int i = 0;i < elements.size();i++){
	    Object element = elements.get(i);
	    if(element instanceof LabelNode) 
		shapes.add(element);
	    else if(element instanceof RelationLayout) 
		arrows.add(element);
	    else
		Logger.reportError();
	}
    }

    //	始点と終点が同じ要素の矢印を再配置する
    public void layoutArrowIfConnected(RelationLayout arrow){
	LabelNode s = arrow.getSourceBounds();
	LabelNode t = arrow.getTargetBounds();
	if(s.equals(t))
	    layoutArrow(arrow,s);
    }

    //	矢印を配置し直す
    public void layoutArrow(RelationLayout arrow,LabelNode s){
	// Worked example: counter 1 gives c = 2, and with order 1 the loop runs from sp.x + 3w/4 to
	// sp.x + 5w/4 and from sp.y - h/4 to sp.y + h/4. Both ratio pairs become (0.75, 0.25).
	int c = s.getCounter() + 1;
	int order = arrow.getOrder();

	double w = s.getX();
	double h = s.getY();
	Pnt2d sp = s.getLocation();
	double x1 = (sp.x + w - w / 2.0 / c * order);
	double y1 = (sp.y - h / 2.0 / c * order);
	double x2 = (sp.x + w + w / 2.0 / c * order);
	double y2 = (sp.y + h / 2.0 / c * order);

	arrow.addPoint(new Pnt2d(x1,y1));
	arrow.addPoint(new Pnt2d(x2,y1));
	arrow.addPoint(new Pnt2d(x2,y2));

	arrow.setSourceRatio(0.5 + (0.5 / c) * (c - order), 0.5 - (0.5 / c) * (c- order));
	arrow.setTargetRatio(0.5 + (0.5 / c) * (c - order), 0.5 - (0.5 / c) * (c- order));
    }

    //	全ての矢印を再配置する
    public void refresh(){
	for(int i = 0;i < arrows.size();i++){
	    RelationLayout arrow = (RelationLayout)arrows.get(i);
	    layoutArrowIfConnected(arrow);
	}
    }
        
}
