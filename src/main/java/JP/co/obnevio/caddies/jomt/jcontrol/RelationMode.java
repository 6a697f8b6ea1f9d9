/*
 * Lets the user reshape a relation line on a diagram with the left mouse button. A press picks the
 * nearest bend point or segment of a polyline and builds a temporary three-point handle figure,
 * dragging moves that handle, and release turns the handle into a command. The command moves,
 * removes or inserts a bend point, or reattaches a dragged end to another label, relation or
 * generalization. The press, drag and release handlers share the drag fields below, and resetDrag
 * clears them after every completed release.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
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

public class RelationMode extends DiagramMode {
    /**
     * Null means no drag is in progress; the drag and release handlers do nothing until a press
     * sets it.
     */
    private DiagramElement dragTarget = null;
    private Pnt2d pressPoint = new Pnt2d();
    private Pnt2d releasePoint = new Pnt2d();
    /**
     * At most one of segmentIndex and pointIndex is set during a drag, and -1 marks the one that
     * is not in use.
     */
    private int segmentIndex = -1;
    private int pointIndex = -1;
    /**
     * Set in finishDrag to the index of the relation's last point; the end-point checks compare
     * pointIndex against it.
     */
    private int lastPointIndex;
    /**
     * Temporary handle figures shown while dragging; only the first one is read when dragging and
     * releasing.
     */
    private Vector dragHandles = new Vector();

    public void mouseClicked(MouseEvent evt) {

    }

    public void mousePressed(MouseEvent evt) {
        // Only a single left-button press starts a drag; double clicks are left to other handlers.
        if (!SwingUtilities.isLeftMouseButton(evt)) {
            return;
        }
        if (evt.getClickCount() > 1) {
            return;
        }
        pressPoint.x = this.selection.screenToModelX(evt.getX());
        pressPoint.y = this.selection.screenToModelY(evt.getY());
        List selected = findPresentationsAt(evt, getSelectionFilter(), true);
        if (selected == null || selected.isEmpty()) {
            return;
        }
        // Of all hit items, the one chosen by findMinimumItem is used.
        DiagramElement target = findMinimumItem(selected);
        // Only items on movable layers can be dragged, and only relation lines have points.
        if (!target.intersectsLayers(FigureBase.movableBits) || !(target instanceof PolylineFigure)) {
            return;
        }
        selected.set(0, target);
        // This fills dragTarget and dragHandles only when the press lands on a point or segment;
        // otherwise the handle loop below adds nothing.
        pickDragHandle(evt, target);
        for (int i = 0; i < dragHandles.size(); i++) {
            PolylineFigure handle = (PolylineFigure) dragHandles.get(i);
            handle.setKind(3);
            stateContext.addFigure(handle);
        }
        editor.repaintCanvas();
        diagramPane.updateUI();
        // The event is consumed even when no handle was picked, as long as a movable polyline was
        // hit.
        evt.consume();
    }

    public void mouseReleased(MouseEvent evt) {
        if (!SwingUtilities.isLeftMouseButton(evt)) {
            return;
        }
        if (evt.getClickCount() > 1) {
            return;
        }
        // Without a press that picked a handle, a release has nothing to finish.
        if (dragTarget == null) {
            return;
        }
        releasePoint.x = this.selection.screenToModelX(evt.getX());
        releasePoint.y = this.selection.screenToModelY(evt.getY());
        // This must run before resetDrag, because it reads dragTarget, dragHandles and the indices
        // that resetDrag clears.
        finishDrag(evt);
        Pnt2d point = new Pnt2d();
        point.x = this.selection.screenToModelX(evt.getX());
        point.y = this.selection.screenToModelY(evt.getY());
        resetDrag();
        // The event is consumed only if the pointer moved, so a plain click stays available to
        // other listeners.
        if (pressPoint.x != point.x || pressPoint.y != point.y) {
            evt.consume();
        }
    }

    protected void resetDrag() {
        if (dragTarget != null) {
            // Makes the relation visible again and drops the handle figures so that the next press
            // starts from empty state.
            dragTarget.setVisible2(true);
        }
        stateContext.clearFigures();
        diagramPane.repaint();
        modified = false;
        dragTarget = null;
        dragHandles.clear();
        segmentIndex = -1;
        pointIndex = -1;
    }

    public void mouseEntered(MouseEvent evt) {

    }

    public void mouseExited(MouseEvent evt) {

    }

    public void mouseDragged(MouseEvent evt) {
        if (SwingUtilities.isRightMouseButton(evt)) {
            return;
        }
        if (dragTarget == null) {
            return;
        }
        dragRelationPoint(evt);
        evt.consume();
    }

    public void mouseMoved(MouseEvent evt) {

    }

    // True when both segments of the three points run in nearly the same direction.
    protected boolean isSmoothCurve(Pnt2d[] pointArrays) {
        // Only three-point handles are checked; any other length counts as not smooth.
        if (pointArrays.length != 3) {
            return false;
        }
        double x0 = pointArrays[0].x - pointArrays[1].x;
        double y0 = pointArrays[0].y - pointArrays[1].y;
        double x1 = pointArrays[1].x - pointArrays[2].x;
        double y1 = pointArrays[1].y - pointArrays[2].y;
        double theta0 = Math.atan2(y0, x0);
        double theta1 = Math.atan2(y1, x1);
        // Angles from atan2 lie in -π to π, and directions in opposite half-planes are never
        // smooth.
        if ((theta0 <= 0 && theta1 > 0) || (theta0 > 0 && theta1 <= 0)) {
            return false;
        }
        // Example: points (0,0), (0,10), (1,20) give theta0 = -π/2 ≈ -1.571 and theta1 =
        // atan2(-10,-1) ≈ -1.671, so diff ≈ 0.100, which is under 0.2 and counts as smooth.
        double diff = Math.abs(Math.abs(theta0) - Math.abs(theta1));
        if (diff < 0.2) {
            return true;
        }
        return false;
    }

    private void pickDragHandle(MouseEvent evt, DiagramElement target) {
        PolylineFigure polyline = (PolylineFigure) target;
        Pnt2d[] points = polyline.getPoints();
        // A nearby bend or end point wins over a segment hit. The index found on the figure's
        // points is then used on getAllPoints, so both must list the same points in the same
        // order.
        pointIndex = PointHitTest.indexOfNearPoint(pressPoint, points);
        if (pointIndex != -1) {
            dragTarget = target;
            evt.consume();
        }
        if (pointIndex == -1) {
            segmentIndex = PointHitTest.indexOfSegmentAt(pressPoint, points);
            if (segmentIndex != -1) {
                dragTarget = target;
                evt.consume();
            }
        }
        if (dragTarget == null) {
            return;
        }
        UPresentation pre = ((PresentationWrapper) target.getUserObject()).getPresentation();
        Pnt2d[] allPoints = ((BinaryRelationPresentation) pre).getAllPoints();
        int size = allPoints.length;
        // For an end point, the handle repeats the dragged end twice and then its neighbour; for
        // an inner point, it holds the two neighbours around the point itself.
        if (pointIndex != -1 && segmentIndex == -1) {
            PolylineFigure poly = new PolylineFigure();
            Pnt2d[] tmpPoints = new Pnt2d[3];
            if (pointIndex == 0) {
                tmpPoints[0] = new Pnt2d(allPoints[0]);
                tmpPoints[1] = new Pnt2d(allPoints[0]);
                tmpPoints[2] = new Pnt2d(allPoints[1]);
            } else if (pointIndex == size - 1) {
                tmpPoints[0] = new Pnt2d(allPoints[size - 1]);
                tmpPoints[1] = new Pnt2d(allPoints[size - 1]);
                tmpPoints[2] = new Pnt2d(allPoints[size - 2]);
            } else {
                tmpPoints[0] = new Pnt2d(allPoints[pointIndex - 1]);
                tmpPoints[1] = new Pnt2d(allPoints[pointIndex]);
                tmpPoints[2] = new Pnt2d(allPoints[pointIndex + 1]);
            }
            poly.resetPoints(tmpPoints);
            poly.setKind(2);
            dragHandles.add(poly);
        } else if (pointIndex == -1 && segmentIndex != -1) {
            PolylineFigure poly = new PolylineFigure();
            Pnt2d[] tmpPoints = new Pnt2d[3];
            tmpPoints[0] = new Pnt2d(allPoints[segmentIndex]);
            tmpPoints[1] = new Pnt2d(pressPoint);
            tmpPoints[2] = new Pnt2d(allPoints[segmentIndex + 1]);
            poly.resetPoints(tmpPoints);
            poly.setKind(2);
            dragHandles.add(poly);
        }
    }

    private void refreshBadLocate() {
        ErrorHandler.showMessage(ErrorHandler.errorKind, "KnobBadLocate");
    }

    private void finishDrag(MouseEvent evt) {
        // Works on copies of the relation's points, so the presentation itself is changed only by
        // the command fired below.
        BinaryRelationPresentation rel = (BinaryRelationPresentation) ((PresentationWrapper) dragTarget.getUserObject()).getPresentation();
        Pnt2d[] allPoints = rel.getAllPoints();
        Pnt2d[] tmpPoints = new Pnt2d[allPoints.length];
        for (int i = 0; i < allPoints.length; i++) {
            tmpPoints[i] = new Pnt2d(allPoints[i]);
        }
        PolylineFigure poly = (PolylineFigure) dragHandles.get(0);
        Pnt2d[] newPoints = poly.getPoints();
        Pnt2d[] actualPoints = null;
        // 0 when an end point was moved and has to be reattached to a presentation
        int modKind = 1;
        if (pointIndex != -1 && segmentIndex == -1) {
            // Moving either end takes the handle's first point and marks the drag as a
            // reattachment rather than a plain point update.
            if (pointIndex == 0 || pointIndex == tmpPoints.length - 1) {
                tmpPoints[pointIndex] = newPoints[0];
                actualPoints = tmpPoints;
                modKind = 0;
            } else {
                // An inner point dragged back almost into line with its neighbours is removed; for
                // example, 5 points with pointIndex 2 become 4 points without the old third one.
                if (isSmoothCurve(newPoints)) {
                    actualPoints = new Pnt2d[tmpPoints.length - 1];
                    for (int i = 0; i < actualPoints.length; i++) {
                        if (i < pointIndex) {
                            actualPoints[i] = tmpPoints[i];
                        } else {
                            actualPoints[i] = tmpPoints[i + 1];
                        }
                    }
                } else {
                    actualPoints = tmpPoints;
                    actualPoints[pointIndex] = newPoints[1];
                }
            }
        } else if (pointIndex == -1 && segmentIndex != -1) {
            // A segment pulled only slightly keeps the old points; otherwise the new point is
            // inserted after segmentIndex, so 4 points with segmentIndex 1 become p0, p1, new, p2,
            // p3.
            if (isSmoothCurve(newPoints)) {
                actualPoints = tmpPoints;
            } else {
                actualPoints = new Pnt2d[tmpPoints.length + 1];
                for (int i = 0; i < actualPoints.length; i++) {
                    if (i <= segmentIndex) {
                        actualPoints[i] = tmpPoints[i];
                    } else if (i == segmentIndex + 1) {
                        actualPoints[i] = newPoints[1];
                    } else {
                        actualPoints[i] = tmpPoints[i - 1];
                    }
                }
            }
        } else {
            Logger.reportImpossibleAction();
        }
        lastPointIndex = tmpPoints.length - 1;
        // A release at the press point fires no command; the handle was still computed but is
        // thrown away.
        if (pressPoint.x == releasePoint.x && pressPoint.y == releasePoint.y) {
            return;
        }
        if (modKind != 0) {
            updateRelationPoints(evt, rel, actualPoints);
        } else {
            // For an end drag, the presentation under the release point decides what the end is
            // reattached to; no suitable target shows an error message instead.
            List selected = findPresentationsAt(evt, getSelectionFilter(), true);
            if (selected.isEmpty()) {
                refreshBadLocate();
                return;
            }
            JomtPresentation target;

            target = findOtherPresentation(selected, rel);

            if (target == null || target.getModel() == null) {
                refreshBadLocate();
                return;
            }
            if (isLabelTarget(rel, target)) {
                attachToLabel(evt, rel, actualPoints, (LabelPresentation) target);
            } else if (isNoteAnchorTarget(rel, target)) {
                attachToPresentation(evt, rel, target);
            } else if (isGeneralizationJoin(rel, target)) {
                applySharedStyle(evt, rel, (GeneralizationPresentation) target);
            } else {
                refreshBadLocate();
            }
        }
    }

    private boolean isGeneralizationJoin(BinaryRelationPresentation rel, JomtPresentation target) {
        // Only the source end of one generalization dropped onto another generalization joins
        // them.
        if (target instanceof GeneralizationPresentation && rel instanceof GeneralizationPresentation && (pointIndex == 0)) {
            return true;
        }
        return false;
    }

    private boolean isLabelTarget(BinaryRelationPresentation rel, JomtPresentation target) {
        if (!(target instanceof LabelPresentation)) {
            return false;
        }
        // A note anchor may end on a plain label only when its opposite end is a note; every other
        // relation may end on any label.
        if (!(target instanceof NotePresentation) && (rel instanceof NoteAnchorPresentation)) {
            return isNoteEndpoint(rel);
        } else {
            return true;
        }
    }

    private boolean isNoteAnchorTarget(BinaryRelationPresentation rel, JomtPresentation target) {
        // A note anchor can also be attached to another relation line, under the same note rule.
        if ((target instanceof BinaryRelationPresentation) && (rel instanceof NoteAnchorPresentation)) {
            return isNoteEndpoint(rel);
        } else {
            return false;
        }
    }

    private boolean isNoteEndpoint(BinaryRelationPresentation rel) {
        // True when the source end is dragged and the target is a note, or when the target end is
        // dragged and the source is a note.
        if ((pointIndex == 0) && (rel.getTargetPresentation() instanceof NotePresentation)) {
            return true;
        }
        if ((pointIndex == lastPointIndex) && (rel.getSourcePresentation() instanceof NotePresentation)) {
            return true;
        }
        return false;
    }

    private void attachToLabel(MouseEvent evt, BinaryRelationPresentation rel,
                               Pnt2d[] points, LabelPresentation lab) {
        ModRelationPntsCommand cmd = new ModRelationPntsCommand();
        cmd.setRelation(rel);
        // In centre-point mode, moving an end onto a different label pins it to the label's centre
        // (0.5, 0.5); staying on the same label, or mode off, keeps the drop position as ratios of
        // the label's size.
        boolean isSetCenterPntMode = editor.getDiagramView().getViewInfo().isSetCenterPntMode();
        if (pointIndex == 0) {
            cmd.setSourcePresentation(lab);

            if (isSetCenterPntMode) {
                if (rel.getSourcePresentation() == lab) {
                    cmd.setSourceCoords(lab.getRatioX(points[0].x),
                            lab.getRatioY(points[0].y));
                } else {
                    cmd.setSourceCoords(0.5, 0.5);
                }
            } else {
                cmd.setSourceCoords(lab.getRatioX(points[0].x),
                        lab.getRatioY(points[0].y));
            }
        } else if (pointIndex == lastPointIndex) {
            cmd.setTargetPresentation(lab);

            if (isSetCenterPntMode) {
                if (rel.getTargetPresentation() == lab) {
                    cmd.setTargetCoords(lab.getRatioX(points[points.length - 1].x),
                            lab.getRatioY(points[points.length - 1].y));
                } else {
                    cmd.setTargetCoords(0.5, 0.5);
                }
            } else {
                cmd.setTargetCoords(lab.getRatioX(points[points.length - 1].x),
                        lab.getRatioY(points[points.length - 1].y));
            }
        }

        // The change is carried out by whoever handles the fired action event, not by this mode.
        this.fireActionEvent(new RunnableActionEvent(evt.getSource(), evt.getID(), "ModRelationPnts", cmd, evt.getModifiers()));
    }

    private void applySharedStyle(MouseEvent evt, BinaryRelationPresentation rel,
                                  GeneralizationPresentation gene) {
        Vector list = new Vector();
        list.add(gene);
        list.add(rel);
        SharedStyleCommand command = new SharedStyleCommand();
        command.setPresentations(list);
        command.setTransform(editor.getDiagram2());
        command.setMerge(true);
        // Both generalizations are passed to a shared-style command with merging on, and the
        // current diagram is passed as its transform.
        fireActionEvent(new RunnableActionEvent(evt.getSource(), evt.getID(), "SharedStyle", command, evt.getModifiers()));
    }

    private void attachToPresentation(MouseEvent evt, BinaryRelationPresentation rel,
                                      JomtPresentation target) {
        ModRelationPntsCommand cmd = new ModRelationPntsCommand();
        cmd.setRelation(rel);
        if (pointIndex == 0) {
            cmd.setSourcePresentation(target);
            // Attaching to a presentation always uses its centre, whatever point the end was
            // dropped on.
            cmd.setSourceCoords(0.5, 0.5);
        } else if (pointIndex == lastPointIndex) {
            cmd.setTargetPresentation(target);
            cmd.setTargetCoords(0.5, 0.5);
        }
        this.fireActionEvent(new RunnableActionEvent(evt.getSource(), evt.getID(), "ModRelationPnts", cmd, evt.getModifiers()));
    }

    private void updateRelationPoints(MouseEvent evt, BinaryRelationPresentation rel,
                                      Pnt2d[] points) {
        ModRelationPntsCommand cmd = new ModRelationPntsCommand();
        cmd.setRelation(rel);
        // Only inner bend points are sent, since the first and last points belong to the attached
        // ends; for example, 5 points send the middle 3. At least two points are required.
        Pnt2d[] actual = new Pnt2d[points.length - 2];
        for (int i = 0; i < actual.length; i++) {
            actual[i] = points[i + 1];
        }
        cmd.setPoints(actual);
        this.fireActionEvent(new RunnableActionEvent(evt.getSource(), evt.getID(), "ModRelationPnts", cmd, evt.getModifiers()));
    }

    protected BitSet getSelectionFilter() {
        // Hit tests use all visible items; mousePressed separately requires the chosen item to be
        // on a movable layer.
        return FigureBase.visibleBits;
    }

    private void dragRelationPoint(MouseEvent evt) {
        double x = this.selection.screenToModelX(evt.getX());
        double y = this.selection.screenToModelY(evt.getY());
        PolylineFigure pline = (PolylineFigure) dragHandles.get(0);
        BinaryRelationPresentation rel = (BinaryRelationPresentation) ((PresentationWrapper) dragTarget.getUserObject()).getPresentation();
        Pnt2d[] allPoints = rel.getAllPoints();
        Pnt2d[] points = pline.getPoints();
        // Dragging an end moves both of the handle's first two points, which keeps them on top of
        // each other, as pickDragHandle set them.
        if (pointIndex == 0 || pointIndex == allPoints.length - 1) {
            points[0].x = x;
            points[0].y = y;
            points[1].x = x;
            points[1].y = y;
        } else {
            points[1].x = x;
            points[1].y = y;
            // For an inner point or segment, the handle's kind switches between 4 and 3 as the
            // bend becomes smooth or not, matching the smoothness test finishDrag applies on
            // release.
            if (isSmoothCurve(points)) {
                pline.setKind(4);
            } else {
                pline.setKind(3);
            }
        }
        pline.resetPoints(points);
        editor.repaintCanvas();
        this.diagramPane.updateUI();
    }

}
