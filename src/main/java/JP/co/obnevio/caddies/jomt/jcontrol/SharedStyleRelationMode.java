/*
 * Mouse mode for reshaping a shared-style generalization by dragging temporary handles. On a press
 * over a shared generalization, the outer point or segment that was hit decides which polyline
 * handles are built: the group's trunk, the trunk plus one handle per shared branch, or only the
 * pressed branch. Dragging moves handle points, clamping x to a label's horizontal extent and
 * keeping y clear of the supertype label. On release, the moved points are read back and end
 * points become ratios of the attached rectangles, or an end is reattached to a classifier under
 * the cursor. A ModSharedPnts command is then fired and reset clears all state.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.event.MouseEvent;
import java.util.BitSet;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import unnamed.DiagramElement;
import unnamed.ErrorHandler;
import unnamed.FigureBase;
import unnamed.Logger;
import unnamed.PointHitTest;
import unnamed.PolylineFigure;
import unnamed.PresentationWrapper;
import unnamed.RunnableActionEvent;

public class SharedStyleRelationMode extends DiagramMode {

	/**
	 * Element under the press; it is non-null only between an accepted press and the reset after
	 * release, and drag and release do nothing while it is null.
	 */
	private DiagramElement selected = null;
	private Pnt2d pressPoint = new Pnt2d();

	private Pnt2d releasePoint = new Pnt2d();
	
	/**
	 * Index of the outer segment under the press; it is computed only when no point was hit, and
	 * is -1 when neither was hit.
	 */
	private int verticalHit = -1;
	
	/**
	 * Index of the outer point near the press, or -1; every handler checks it before verticalHit.
	 */
	private int horizontalHit = -1;
	
	private GeneralizationPresentation generalization;
	
	private GeneralizationGroupPresentation group;
	
	/**
	 * Handle figures shown during a drag; index 0 is the trunk handle or the single branch handle,
	 * and any further entries are branch handles.
	 */
	private Vector handles = new Vector();


	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		if (e.getClickCount() > 1) {
			return;
		}
		pressPoint.x = selection.screenToModelX(e.getX());
		pressPoint.y = selection.screenToModelY(e.getY());
		// Candidates under the press; findMinimumItem picks one, which is moved to the front of
		// the list.
		List list = findPresentationsAt(e, getSelectionFilter(), true);
		if (list == null || list.isEmpty()) {
			return;
		}
		DiagramElement base = findMinimumItem(list);
		if (!base.intersectsLayers(FigureBase.movableBits)) {
			return;
		}
		list.set(0, base);

		// Every candidate must be a shared generalization; otherwise the press is ignored and
		// selected stays null.
		if (!isAllShared(list)) {
			return;
		}

		selected = base;
		generalization = (GeneralizationPresentation)((PresentationWrapper) selected
										.getUserObject()).getPresentation();
		group = generalization.getSharedGroup();
		Pnt2d[] pnts = generalization.getOuterPoints();

		// a hit on a point takes precedence over a hit on a segment
		horizontalHit = PointHitTest.indexOfNearPoint(pressPoint, pnts);
		if (horizontalHit == -1) {
			verticalHit = PointHitTest
					.indexOfSegmentAt(pressPoint, pnts);
		}
		createHandles();
		for (int i = 0; i < handles.size(); i++) {
			PolylineFigure fig = (PolylineFigure) handles.get(i);
			fig.setHandleType(3);
			stateContext.addFigure(fig);
		}
		diagramPane.clearCanvas();
		editor.repaintCanvas();
		e.consume();
	}

	/**
	 * Point 0 or segment 0 builds only the trunk handle; points 1 and 2 or segment 1 build the
	 * trunk plus every shared branch; point 3 or segment 2 builds only the pressed branch's
	 * handle. Any other index builds nothing.
	 */
	private void createHandles() {
		if (horizontalHit == 0) {
			PolylineFigure fig = createGroupHandle(group);
			handles.add(fig);
		} else if (horizontalHit == 1 || horizontalHit ==2){
			PolylineFigure fig = createGroupHandle(group);
			handles.add(fig);
			List shareds = createSharedHandles(group);
			handles.addAll(shareds);
		} else if (horizontalHit == 3){
			PolylineFigure fig = createHandle(generalization);
			handles.add(fig);
		} else if(verticalHit == 0){
			PolylineFigure fig = createGroupHandle(group);
			handles.add(fig);
		} else if(verticalHit == 1){
			PolylineFigure fig = createGroupHandle(group);
			handles.add(fig);
			List shareds = createSharedHandles(group);
			handles.addAll(shareds);
		} else if(verticalHit == 2){
			PolylineFigure fig = createHandle(generalization);
			handles.add(fig);
		}
		
	}

	public void mouseReleased(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		if (e.getClickCount() > 1) {
			return;
		}
		// Nothing was pressed, or neither a point nor a segment was hit, so there is nothing to
		// apply.
		if (selected == null || (horizontalHit == -1 && verticalHit == -1)) {
			return;
		}
		releasePoint.x = selection.screenToModelX(e.getX());
		releasePoint.y = selection.screenToModelY(e.getY());
		LabelPresentation s = (LabelPresentation) generalization
				.getSuperPresentation();
		LabelPresentation t = (LabelPresentation) generalization
				.getSubPresentation();
		Rectangle2d rcSource = s.getRect();
		Rectangle2d rcTarget = t.getRect();
		Pnt2d endS = generalization.getSourceEndPnt();
		Pnt2d endT = generalization.getTargetEndPnt();
		Pnt2d bundle = group.getBundledPoint();

		// Points 0 and 1 read the source end and the bundle from the trunk handle. Point 2 reads
		// the bundle from the trunk and the target end from the pressed branch's handle. Point 3
		// reads only that target end.
		if(horizontalHit != -1){
			switch(horizontalHit){
			case 0:
				Pnt2d[] tmpPnt = ((PolylineFigure)handles.get(0)).getPoints();
				endS = tmpPnt[0];
				bundle = tmpPnt[1];
				break;
			case 1:
				tmpPnt = ((PolylineFigure)handles.get(0)).getPoints();
				endS = tmpPnt[0];
				bundle = tmpPnt[1];
				break;
			case 2:
				bundle = ((PolylineFigure)handles.get(0)).getPoints()[1];
				PolylineFigure hd = null;
				for(int i = 0; i < handles.size(); i++){
					PolylineFigure candidate = (PolylineFigure)handles.get(i);
					if(generalization.equals(candidate.getPresentation())){
						hd = candidate;
						break;
					}
				}
				endT = hd.getPoints()[0];
				
				break;
			case 3:
				hd = null;
				for(int i = 0; i < handles.size(); i++){
					PolylineFigure candidate = (PolylineFigure)handles.get(i);
					if(generalization.equals(candidate.getPresentation())){
						hd = candidate;
						break;
					}
				}
				endT = hd.getPoints()[0];
				break;
			default:
				Logger.reportImpossibleAction();
				break;
			}
		}else{
			switch(verticalHit){
			case 0:
				Pnt2d[] tmpPnt = ((PolylineFigure)handles.get(0)).getPoints();
				endS = tmpPnt[0];
				bundle = tmpPnt[1];
				break;
			case 1:
				bundle = ((PolylineFigure)handles.get(0)).getPoints()[1];
				break;
			case 2:
				PolylineFigure hd = null;
				for(int i = 0; i < handles.size(); i++){
					PolylineFigure candidate = (PolylineFigure)handles.get(i);
					if(generalization.equals(candidate.getPresentation())){
						hd = candidate;
						break;
					}
				}
				endT = hd.getPoints()[0];
				break;
			default:
				Logger.reportImpossibleAction();
				break;
			}
		}

		ModSharedPntsCommand command = new ModSharedPntsCommand();
		command.setGeneralization(generalization);
		command.setBundlePoint(bundle);
		// The presentation under the release point decides whether the dragged ends stay on their
		// labels or are reattached.
		JomtPresentation base = getFirstPresentation(findPresentationsAt(
				e, getSelectionFilter(), true));
		// Point 0 dropped on the supertype label, point 3 dropped on the subtype label, or any
		// other hit (segments included): ends are stored as ratios. Example: a source rectangle at
		// (100, 40) sized 80 by 20 with its end at (140, 60) gives (0.5, 1.0).
		if ((horizontalHit == 0 && base == s)
				|| (horizontalHit == 3 && base == t)
				|| (horizontalHit != 0 && horizontalHit != 3)) {
			// end points stay on the same presentations: store them as ratios of their rectangles
			double srcWidth = rcSource.getWidth();
			double srcHeight = rcSource.getHeight();
			double srcX = rcSource.x;
			double srcY = rcSource.y;
			double tarWidth = rcTarget.getWidth();
			double tarHeight = rcTarget.getHeight();
			double tarX = rcTarget.x;
			double tarY = rcTarget.y;
			command.setSourceEnd((endS.x - srcX) / srcWidth, (endS.y - srcY) / srcHeight);
			command.setTargetEnd((endT.x - tarX) / tarWidth, (endT.y - tarY) / tarHeight);
			
		} else if (horizontalHit == 0 && base instanceof ClassifierPresentation) {
			ClassifierPresentation p = (ClassifierPresentation) base;
			command.setSourcePresentation(p);
			command.setSourceEnd(p.getRatioX(endS.x), p.getRatioY(endS.y));
		} else if (horizontalHit == 3 && base instanceof ClassifierPresentation) {
			ClassifierPresentation p = (ClassifierPresentation) base;
			command.setTargetPresentation(p);
			command.setTargetEnd(p.getRatioX(endT.x), p.getRatioY(endT.y));
		} else {
			reportBadLocate();
		}
		fireActionEvent(new RunnableActionEvent(e.getSource(), e.getID(),
				"ModSharedPnts", command, e.getModifiers()));
		Pnt2d releasePoint = new Pnt2d();
		releasePoint.x = selection.screenToModelX(e.getX());
		releasePoint.y = selection.screenToModelY(e.getY());
		reset();
		// The event is consumed only if the mouse moved between press and release, so a click with
		// no movement is left unconsumed.
		if (pressPoint.x != releasePoint.x || pressPoint.y != releasePoint.y) {
			e.consume();
		}
	}

	/**
	 * Restores the pressed element's visibility, drops the handle figures and clears both hit
	 * indexes, so the next press starts fresh.
	 */
	protected void reset() {
		if (selected != null) {
			selected.setVisible2(true);
		}
		stateContext.clearFigures();
		diagramPane.repaint();
		modified = false;
		selected = null;
		handles.clear();
		verticalHit = -1;
		horizontalHit = -1;
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {

		if (SwingUtilities.isRightMouseButton(e)) {
			return;
		}

		if (selected == null) {
			return;
		}
		double mouseX = selection.screenToModelX(e.getX());
		double mouseY = selection.screenToModelY(e.getY());
		Pnt2d mousePoint = new Pnt2d(mouseX, mouseY);

		LabelPresentation s = (LabelPresentation) generalization
				.getSuperPresentation();
		LabelPresentation t = (LabelPresentation) generalization
				.getSubPresentation();
		Rectangle2d rcSource = s.getRect();
		Rectangle2d rcTarget = t.getRect();
		// Points 0 and 3: the handle's first point follows the mouse freely, and the second point
		// takes the same x so the first segment stays vertical.
		if(horizontalHit == 0 || horizontalHit == 3){
			PolylineFigure target = (PolylineFigure)handles.get(0);
			Pnt2d[] pnts = target.getPoints();
			pnts[0] = mousePoint;
			pnts[1].x = mousePoint.x;
			target.resetPoints(pnts);
		}
		else if(horizontalHit == 1){
			double sourceX = clampX(rcSource,mousePoint.x);
			double sourceY = snapY(rcSource,mousePoint.y);
			PolylineFigure target = (PolylineFigure)handles.get(0);
			Pnt2d[] pnts = target.getPoints();
			pnts[0].x = sourceX;
			pnts[1].x = sourceX;
			pnts[1].y = sourceY;
			pnts[2].y = sourceY;
			target.resetPoints(pnts);
			
			for(int i = 1; i < handles.size(); i++){
				target = (PolylineFigure)handles.get(i);
				pnts = target.getPoints();
				pnts[1].y = sourceY;
				pnts[2].x = sourceX;
				pnts[2].y = sourceY;
				target.resetPoints(pnts);
			}
		}
		else if(horizontalHit == 2){
			double targetX = clampX(rcTarget,mousePoint.x);
			double targetY = snapY(rcSource,mousePoint.y);
			PolylineFigure target = (PolylineFigure)handles.get(0);
			Pnt2d[] pnts = target.getPoints();
			
			pnts[1].y = targetY;
			pnts[2].y = targetY;
			target.resetPoints(pnts);
			
			for(int i = 1; i < handles.size(); i++){
				target = (PolylineFigure)handles.get(i);
				pnts = target.getPoints();
				if(target.getPresentation() == generalization){
					pnts[0].x = targetX;
					pnts[1].x = targetX;
				}
				pnts[1].y = targetY;
				pnts[2].y = targetY;
				target.resetPoints(pnts);
			}
		}
		else if(verticalHit == 0){
			PolylineFigure target = (PolylineFigure)handles.get(0);
			double targetX = clampX(rcSource,mousePoint.x);
			Pnt2d[] pnts = target.getPoints();
			pnts[0].x = targetX;
			pnts[1].x = targetX;
			target.resetPoints(pnts);
		}
		else if(verticalHit == 1){
			double targetY = snapY(rcSource,mousePoint.y);
			PolylineFigure target = (PolylineFigure)handles.get(0);
			Pnt2d[] pnts = target.getPoints();
			
			pnts[1].y = targetY;
			pnts[2].y = targetY;
			target.resetPoints(pnts);
			
			for(int i = 1; i < handles.size(); i++){
				target = (PolylineFigure)handles.get(i);
				pnts = target.getPoints();
				pnts[1].y = targetY;
				pnts[2].y = targetY;
				target.resetPoints(pnts);
			}
		}else if(verticalHit == 2){
			PolylineFigure target = (PolylineFigure)handles.get(0);
			double targetX = clampX(rcTarget,mousePoint.x);
			Pnt2d[] pnts = target.getPoints();
			pnts[0].x = targetX;
			pnts[1].x = targetX;
			target.resetPoints(pnts);
		}

		diagramPane.clearCanvas();
		editor.repaintCanvas();
		e.consume();
	}

	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * Null gives false and an empty list gives true; mousePressed rejects empty lists before
	 * calling this.
	 */
	private boolean isAllShared(List list) {
		if (list == null) {
			return false;
		}
		for (int i = 0; i < list.size(); i++) {
			UPresentation pres = ((PresentationWrapper) ((DiagramElement) list
					.get(i)).getUserObject()).getPresentation();
			if (!(pres instanceof GeneralizationPresentation)) {
				return false;
			}
			if (!((GeneralizationPresentation) pres).isShared()) {
				return false;
			}
		}
		return true;
	}

	private void reportBadLocate() {
		ErrorHandler.logMessage(ErrorHandler.KNOB_CATEGORY,
				"KnobBadLocate");
	}

	/**
	 * Only visible figures are hit-tested on press and release.
	 */
	protected BitSet getSelectionFilter() {
		return FigureBase.visibleBits;
	}
	
	// limits x to the horizontal extent of the rectangle
	private double clampX(Rectangle2d rc,double x){
		double left = rc.getX();
		// The variable right holds the width, so the upper bound is left plus width. Example: left
		// 100 and width 80 turn x 50 into 100 and x 200 into 180, and leave x 150 unchanged.
		double right = rc.getWidth();
		if(left > x){
			return left;
		}else if(left + right < x) {
			return left + right;
		}else{
			return x;
		}
	}
	
	// keeps y at least SNAP_DIST above or below the rectangle
	private double snapY(Rectangle2d rc,double y){
		double top = rc.getY();
		double bottom = rc.getHeight();
		// Example: top 40, height 20 and SNAP_DIST 18 give the band from 22 to 78. A y of 55 lies
		// below the midpoint 50 and becomes 78, a y of 45 becomes 22, and a y of 100 is unchanged.
		if(top - SNAP_DIST < y && top + bottom + SNAP_DIST > y){
			if(top + bottom/2 < y){
				return top + bottom + SNAP_DIST;
			}else{
				return top - SNAP_DIST;
			}
		}else{
			return y;
		}
		
	}
	
	/**
	 * Three points: the group's source end, then the bundle point twice, matching the three-point
	 * shape of branch handles so drag code can address points 1 and 2 the same way.
	 */
	private PolylineFigure createGroupHandle(GeneralizationGroupPresentation group){
		PolylineFigure fig = new PolylineFigure();
		Pnt2d start = group.getSourceEndPnt();
		Pnt2d bundle = group.getBundledPoint();
		  Pnt2d[] points = new Pnt2d[3];
	        points[0] = new Pnt2d(start);
	        points[1] = new Pnt2d(bundle);
	        points[2] = new Pnt2d(bundle);
	        fig.resetPoints(points);
		fig.setHandleType(2);
		fig.setPresentation(group);
		return fig;
	}
	
	private List createSharedHandles(GeneralizationGroupPresentation group){
		Vector fig = new Vector();
		List shareds = group.getSharedPresentations();
		for(int i = 0; i < shareds.size(); i++){
			GeneralizationPresentation presentation = (GeneralizationPresentation) shareds.get(i);
			fig.add(createHandle(presentation));
		}
		return fig;
	}
	
	/**
	 * Takes points 3, 2 and 1 of getAllPoints as handle points 0 to 2, which needs at least four
	 * points; handle point 0 is what release reads as the target end.
	 */
	private PolylineFigure createHandle(GeneralizationPresentation generalization){
		PolylineFigure handle = new PolylineFigure();
		Pnt2d[] pnts = generalization.getAllPoints();
		Pnt2d[] points = new Pnt2d[3];
		points[0] = new Pnt2d(pnts[3]);
		points[1]= new Pnt2d(pnts[2]);
		points[2]= new Pnt2d(pnts[1]);
		handle.resetPoints(points);
		handle.setHandleType(2);
		handle.setPresentation(generalization);
		return handle;
	}
	/**
	 * Minimum vertical gap in model units that snapY keeps between a dragged bar and the rectangle
	 * it is given.
	 */
	static final private double SNAP_DIST = 18.0d;
}
