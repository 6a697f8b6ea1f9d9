/*
 * Lets the user drag a bend point or a segment of a relation line that has the right-angle
 * constraint, while the neighbouring segments stay axis-aligned. A press that hits such a line
 * records either cornerIndex or segmentIndex and builds adjustLine, a temporary polyline that
 * copies the nearby route points. Drags then move the preview points along the axis given by
 * horizontal. A release writes the preview points back into a copy of the route, trims it and
 * fires a ModRelationPnts command; clearState then resets everything. The drag and release
 * handlers act only after a press has set hitFigure and relation, which isActiveDrag checks.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.DiagramElement;
import unnamed.FigureBase;
import unnamed.PointHitTest;
import unnamed.PolylineFigure;
import unnamed.PresentationWrapper;
import unnamed.RelationRouteGeometry;
import unnamed.RunnableActionEvent;

public class RightAngleRelationMode extends DiagramMode {
    /**
     * Figure under the press point, or null when the press hit nothing; isActiveDrag uses it to
     * tell whether a drag started on a figure.
     */
    private DiagramElement hitFigure = null;
    /**
     * Relation being edited, set only when the hit figure wraps a right-angle
     * BinaryRelationPresentation; cleared by clearState.
     */
    private BinaryRelationPresentation relation = null;
    /**
     * Press position in model coordinates; mouseReleased compares it with currentPoint to detect a
     * click that did not move.
     */
    private Pnt2d startPoint = new Pnt2d();
    private Pnt2d currentPoint = new Pnt2d();
    /**
     * Index in relation.getAllPoints() of the first end of the dragged segment, or -1 when a bend
     * point was hit or nothing was hit.
     */
    private int segmentIndex = -1;
    /**
     * Index of the dragged bend point, or -1; indices 0 and the last index are the line's end
     * points and are rejected in mousePressed.
     */
    private int cornerIndex = -1;
    /**
     * Preview line registered with stateContext while dragging; it holds 5 points for a bend-point
     * drag and 4 for a segment drag.
     */
    private PolylineFigure adjustLine = null;
    /**
     * True when the preview's points 1 and 2 do not share an x value; it picks which coordinates a
     * drag may change.
     */
    private boolean horizontal = false;

    public void mouseClicked(MouseEvent mouseevent) {
    }

    public void mousePressed(MouseEvent me) {

        // 左クリックではなかった
        if (!SwingUtilities.isLeftMouseButton(me)) {
            return;
        }

        // ダブルクリックの場合
        if (me.getClickCount() > 1) {
            return;
        }

        // Screen coordinates are converted to model coordinates, so every later comparison with
        // route points uses the same space; currentPoint starts equal to startPoint so that a
        // release without movement can be detected.
        startPoint.x = selection.screenToModelX(me.getX());
        startPoint.y = selection.screenToModelY(me.getY());
        currentPoint.x = startPoint.x;
        currentPoint.y = startPoint.y;
        hitFigure = findHitFigure(me);

        // 図形にヒットしなかった場合
        if (hitFigure == null) {
            return;
        }

        // 図形の取得とモデルの取得
        PresentationWrapper wrapper =
            (PresentationWrapper) hitFigure.getUserObject();

        // 関連線はなかった場合
        if (!(wrapper.getPresentation() instanceof BinaryRelationPresentation)
            || !((BinaryRelationPresentation) wrapper.getPresentation())
                .isRightAngleConstraint()) {
            return;
        }

        relation = (BinaryRelationPresentation) wrapper.getPresentation();

        // 共有スタイルの汎化線は対象外
        if (relation instanceof GeneralizationPresentation) {
            if (((GeneralizationPresentation) relation).isShared()) {
                return;
            }
        }

        Pnt2d[] points = ((PolylineFigure) hitFigure).getPoints();
        Pnt2d[] allpoints = relation.getAllPoints();

        // 選ばれた関連線の折曲点またはセグメントのインデックスを取得
        if ((cornerIndex = PointHitTest.indexOfNearPoint(startPoint, points))
            != -1) {
            segmentIndex = -1;
        } else {
            segmentIndex =
                PointHitTest.indexOfSegmentAt(startPoint, allpoints);
        }

        // 何もヒットしないか、端点の場合は処理しない
        if (((cornerIndex) == -1 && (segmentIndex == -1))
            || (cornerIndex == 0) || (cornerIndex == points.length - 1)) {
            cornerIndex = -1;
            return;
        }

        // 直角維持状態時 => 調整線を作成
        createAdjustLine();

        // Consuming the press stops other listeners from also treating it as a selection or a
        // move.
        me.consume();
    }

    private void createAdjustLine() {
        // At least 3 points are required because updateOrientation reads preview indices 1 and 2.
        adjustLine = new PolylineFigure();
        adjustLine.setMinPoints(3);
        // Registering with stateContext makes the preview part of what is drawn; clearState
        // removes it again.
        stateContext.addListener(adjustLine);
        if (cornerIndex != -1) {
            initCornerPoints();
        } else if (segmentIndex != -1) {
            initSegmentPoints();
        }
        updateOrientation();
    }

    private void updateOrientation() {
        // For a bend-point preview, points 1 and 2 are the previous point and the dragged bend
        // point; for a segment preview they are the two segment ends. For example, (10,0) to
        // (10,50) shares x, so horizontal becomes false and drags change only x.
        Pnt2d[] points = adjustLine.getPoints();
        if (points[1].x == points[2].x) {
            horizontal = false;
        } else {
            horizontal = true;
        }
    }

    private void initSegmentPoints() {
        // Builds 4 points: the point before the segment, the two segment ends, and the point after
        // it, using fresh Pnt2d objects. With 3 route points and segmentIndex 1, the result is p0,
        // p1, p2, p2, because index 3 is past the end and the last point is used instead.
        Pnt2d[] points = relation.getAllPoints();
        Pnt2d[] pnts = new Pnt2d[4];
        if (segmentIndex - 1 < 0) {
            pnts[0] = new Pnt2d(points[0]);
        } else {
            pnts[0] = new Pnt2d(points[segmentIndex - 1]);
        }
        pnts[1] = new Pnt2d(points[segmentIndex]);
        pnts[2] = new Pnt2d(points[segmentIndex + 1]);
        if (segmentIndex + 2 > points.length - 1) {
            pnts[3] = new Pnt2d(points[points.length - 1]);
        } else {
            pnts[3] = new Pnt2d(points[segmentIndex + 2]);
        }
        adjustLine.resetPoints(pnts);
    }

    private void initCornerPoints() {
        // Builds 5 points centred on the bend point: two before it, the point itself, and two
        // after it. Missing neighbours repeat the end point. With 4 route points, cornerIndex 1
        // gives p0, p0, p1, p2, p3 and cornerIndex 2 gives p0, p1, p2, p3, p3. Preview index 1
        // always maps to cornerIndex-1 and index 3 to cornerIndex+1.
        Pnt2d[] points = relation.getAllPoints();
        int len = points.length;
        Pnt2d[] newPnts = new Pnt2d[5];
        if (cornerIndex == 1) {
            newPnts[0] = new Pnt2d(points[0]);
            newPnts[1] = new Pnt2d(points[0]);
        } else {
            newPnts[0] = new Pnt2d(points[cornerIndex - 2]);
            newPnts[1] = new Pnt2d(points[cornerIndex - 1]);
        }
        newPnts[2] = new Pnt2d(points[cornerIndex]);
        if (cornerIndex == len - 2) {
            newPnts[3] = new Pnt2d(points[cornerIndex + 1]);
            newPnts[4] = new Pnt2d(points[cornerIndex + 1]);
        } else {
            newPnts[3] = new Pnt2d(points[cornerIndex + 1]);
            newPnts[4] = new Pnt2d(points[cornerIndex + 2]);
        }
        adjustLine.resetPoints(newPnts);
    }

    public void mouseDragged(MouseEvent me) {
        if (!isActiveDrag(me)) {
            return;
        }

        // currentPoint is updated even when nothing is selected, and mouseReleased reads it again
        // anyway.
        currentPoint.x = selection.screenToModelX(me.getX());
        currentPoint.y = selection.screenToModelY(me.getY());

        if ((cornerIndex == -1) && (segmentIndex == -1)) {
            return;
        }

        // 拡張状態の座標変更
        if (cornerIndex != -1) {
            Pnt2d[] pnts = adjustLine.getPoints();
            // When the segment into the bend point is horizontal, the bend point goes to the
            // cursor. The previous point takes the cursor's y, so the incoming segment stays
            // horizontal, and the next point takes the cursor's x, so the outgoing segment stays
            // vertical. For example, a cursor at (40,70) sets p1.y=70, p2=(40,70) and p3.x=40.
            if (horizontal) {
                pnts[1].y = currentPoint.y;
                pnts[2].x = currentPoint.x;
                pnts[2].y = currentPoint.y;
                pnts[3].x = currentPoint.x;
            } else {
                pnts[1].x = currentPoint.x;
                pnts[2].x = currentPoint.x;
                pnts[2].y = currentPoint.y;
                pnts[3].y = currentPoint.y;
            }

            // The edited array is passed back through resetPoints so that the preview takes the
            // new coordinates.
            adjustLine.resetPoints(pnts);
        }

        // 拡張状態の座標変更
        if (segmentIndex != -1) {
            Pnt2d[] pnts = adjustLine.getPoints();
            // A segment drag moves both ends the same way across the segment's direction: a
            // horizontal segment moves only in y and a vertical one only in x, so it stays
            // parallel to where it was.
            if (horizontal) {
                pnts[1].y = currentPoint.y;
                pnts[2].y = currentPoint.y;
            } else {
                pnts[1].x = currentPoint.x;
                pnts[2].x = currentPoint.x;
            }
            adjustLine.resetPoints(pnts);
        }

        // 調整線の再描画
        diagramPane.paintDirect();
        diagramPane.redrawOnScreen();

        me.consume();
    }

    public void mouseReleased(MouseEvent me) {
        if (!isActiveDrag(me)) {
            return;
        }

        currentPoint.x = selection.screenToModelX(me.getX());
        currentPoint.y = selection.screenToModelY(me.getY());

        // A release at the exact press position ends the gesture without firing any command.
        if ((startPoint.x == currentPoint.x) && (startPoint.y == currentPoint.y)) {
            clearState();
            return;
        }

        if (cornerIndex != -1) {
            commitCornerChange(me);

            clearState();

            me.consume();
        }

        if (segmentIndex != -1) {
            commitSegmentChange(me);

            clearState();

            me.consume();
        }
    }

    private void commitSegmentChange(MouseEvent me) {
        Pnt2d[] pnts = adjustLine.getPoints();
        Pnt2d[] sPnt = relation.getAllPoints();
        // The new array holds the same point objects as the route, except for the two slots below,
        // which take the preview's segment ends at indices 1 and 2.
        Pnt2d[] dPnt = new Pnt2d[sPnt.length];
        for (int i = 0; i < sPnt.length; i++) {
            dPnt[i] = sPnt[i];
        }

        // エントリポイントの座標値を移る
        dPnt[segmentIndex] = pnts[1];
        dPnt[segmentIndex + 1] = pnts[2];

        // 変換して直角関係修飾線の始点と終点の情報を作り直す
        Pnt2d[] points = RelationRouteGeometry.trimRoute(relation, dPnt);

        // 修飾線の折曲点座標を更新
        ModRelationPntsCommand command = new ModRelationPntsCommand();
        command.setRelation(relation);
        command.setPoints(points);

        // An empty trimmed route has no bend points left. The end anchors are then rebuilt: they
        // start at 0.5 on both axes, and one axis per end, chosen by whether the relation is
        // horizontally aligned, is replaced by the release point's ratio across that end's
        // rectangle.
        if (points.length == 0) {
            // 関連線始終点の相対座標を更新
            Rectangle2d srcRect = relation.getSourceRect();
            Rectangle2d dstRect = relation.getTargetRect();
            double srcCoordX = 0.5, srcCoordY = 0.5;
            double dstCoordX = 0.5, dstCoordY = 0.5;

            if (RelationRouteGeometry.isHorizontallyAligned(relation)) {
                srcCoordX = RelationRouteGeometry.horizontalRatio(srcRect,
                        currentPoint);
                dstCoordX = RelationRouteGeometry.horizontalRatio(dstRect,
                        currentPoint);
            } else {
                srcCoordY = RelationRouteGeometry.verticalRatio(srcRect,
                        currentPoint);
                dstCoordY = RelationRouteGeometry.verticalRatio(dstRect,
                        currentPoint);
            }

            command.setSourceCoords(srcCoordX, srcCoordY);
            command.setSourcePresentation((JomtPresentation) (relation.getSourcePresentation()));
            command.setTargetCoords(dstCoordX, dstCoordY);
            command.setTargetPresentation((JomtPresentation) (relation.getTargetPresentation()));
        }

        // The route change is not applied here; it is handed to the action listeners as a runnable
        // command named ModRelationPnts.
        fireActionEvent(new RunnableActionEvent(me.getSource(), me.getID(),
                "ModRelationPnts", command, me.getModifiers()));
    }

    private void commitCornerChange(MouseEvent me) {
        Pnt2d[] pnts = adjustLine.getPoints();
        Pnt2d[] sPnt = relation.getAllPoints();
        Pnt2d[] dPnt = new Pnt2d[sPnt.length];
        for (int i = 0; i < sPnt.length; i++) {
            dPnt[i] = sPnt[i];
        }

        // エントリポイントの座標値を移る
        dPnt[cornerIndex - 1] = pnts[1];
        dPnt[cornerIndex] = pnts[2];
        dPnt[cornerIndex + 1] = pnts[3];

        // 変換して直角関係修飾線の始点と終点の情報を作り直す
        Pnt2d[] points = RelationRouteGeometry.trimRoute(relation, dPnt);

        // 修飾線の折曲点座標を更新
        ModRelationPntsCommand command = new ModRelationPntsCommand();
        command.setRelation(relation);
        command.setPoints(points);

        fireActionEvent(new RunnableActionEvent(me.getSource(), me.getID(),
                "ModRelationPnts", command, me.getModifiers()));
    }

    private DiagramElement findHitFigure(MouseEvent me) {
        // Searches only visible figures at the event position and keeps the item chosen by
        // findMinimumItem, which is null when nothing is there.
        java.util.List elements =
            findPresentationsAt(me, FigureBase.visibleBits, true);
        return findMinimumItem(elements);
    }

    /**
     * Drag and release act only for a left button, on a single click, after a press that found a
     * right-angle relation.
     */
    private boolean isActiveDrag(MouseEvent me) {

        // 左クリックではなかった
        if (!SwingUtilities.isLeftMouseButton(me)) {
            return false;
        }

        // 図形選択の前提の押下はない場合
        if (hitFigure == null) {
            return false;
        }

        // 関連線以外の図形の押下場合
        if (relation == null) {
            return false;
        }

        // ダブルクリックの場合はドラッグ処理がない
        if (me.getClickCount() > 1) {
            return false;
        }

        return true;
    }

    protected void clearState() {

        // The preview is unregistered before the reference is dropped so that it is no longer
        // drawn; the repaint below clears it from the screen.
        if (adjustLine != null) {
            stateContext.removeListener(adjustLine);
            adjustLine = null;
        }

        relation = null;
        hitFigure = null;
        segmentIndex = -1;
        cornerIndex = -1;
        diagramPane.repaint();
    }

    public void mouseEntered(MouseEvent mouseevent) {
    }

    public void mouseExited(MouseEvent mouseevent) {
    }

    public void mouseMoved(MouseEvent mouseevent) {
    }

}
