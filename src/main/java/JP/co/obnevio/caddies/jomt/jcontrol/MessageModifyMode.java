/*
 * Lets the user drag an existing message in a sequence diagram to a new position. A left press
 * finds the figure under the cursor and keeps it only when it wraps a MessagePresentation. It then
 * builds a preview polyline from that figure's points and picks a drag mode from the point count
 * and the vertex or segment that was hit. It also works out the allowed Y range by probing
 * constrainMoveDelta with the largest upward and downward deltas. Each drag moves the preview
 * vertically inside that range, or moves one side horizontally in the relation modes. On release a
 * relation-points command or a move command is fired, messages are renumbered and reset removes
 * the preview; the fields carry state from press through drag to release, so a press must come
 * first.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.PolylineFigure;
import unnamed.SequenceDiagram;
import unnamed.RunnableActionEvent;
import unnamed.FigureBase;
import unnamed.PresentationWrapper;
import unnamed.DiagramElement;
import unnamed.Diagram;
import unnamed.PointHitTest;
import unnamed.MessageNumbering;

/**
 * 
 * メッセージ位置修正クラスです。
 * 
 */
public class MessageModifyMode extends DiagramMode {

    /**
     * Figure hit at press; null means no drag is in progress, and isActiveDrag then ignores drag
     * and release events.
     */
    private DiagramElement hitTarget = null;

    /**
     * Press position in model coordinates, compared with lastPoint on release to detect a press
     * with no movement.
     */
    private Pnt2d pressPoint = new Pnt2d();

    /**
     * Model position of the latest drag event; each drag adds only the Y change since this point,
     * not since the press.
     */
    private Pnt2d lastPoint = new Pnt2d();

    /**
     * Index of the segment hit when no vertex was near the press, otherwise -1.
     */
    private int sourcePointIndex = -1;

    /**
     * Index of the vertex near the press, or -1 when the press landed on a segment or elsewhere.
     */
    private int hitPointIndex = -1;

    /**
     * Preview polyline added to stateContext at press; drags edit its points, and release reads
     * them before reset removes it.
     */
    private PolylineFigure messageLine = null;

    /**
     * Vertical offset of the dragged part from baseY, handed to the move commands; only its y is
     * assigned in this class.
     */
    private Vec2d moveDelta = new Vec2d();

    /**
     * Absolute lower bound for the moving Y, set at press from the constrained upward probe.
     */
    private double minDragY = 0;

    /**
     * Absolute upper bound for the moving Y, set at press from the constrained downward probe.
     */
    private double maxDragY = Double.MAX_VALUE;

    /**
     * Model Y of the message's horizontal part at press: point 0 for two or four points, point 1
     * for three or five.
     */
    private double baseY = 0;

    private int dragMode = 0;

    private MessagePresentation messagePresentation = null;

    /**
     * Drag modes chosen at press from the point count: 2 gives LINE, 3 MESSAGE_CREATE, 4
     * SELF_NORMAL or SELF_RELATION, and 5 SELF_SEQUENTIAL_NORMAL or SELF_SEQUENTIAL_RELATION.
     */
    private static final int LINE = 1;

    private static final int SELF_NORMAL = 2;

    private static final int SELF_RELATION = 3;

    private static final int MESSAGE_CREATE = 4;

    private static final int SELF_SEQUENTIAL_NORMAL = 5;
    
    private static final int SELF_SEQUENTIAL_RELATION=6;

    
    public MessageModifyMode() {

    }

    public void mouseClicked(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {

        // Only a single left press starts a drag; double clicks are left to other handlers.
        if (!SwingUtilities.isLeftMouseButton(e)) return;
        if (e.getClickCount() > 1) return;

        pressPoint.x = selection.screenToModelX(e.getX());
        pressPoint.y = selection.screenToModelY(e.getY());
        // lastPoint starts equal to pressPoint so that a release without any drag is recognised
        // and discarded.
        lastPoint.x = pressPoint.x;
        lastPoint.y = pressPoint.y;

        hitTarget = findDragTarget(e);
        if (hitTarget == null) return;

        // メッセージ以外は処理しない
        PresentationWrapper wrapper =
            (PresentationWrapper) hitTarget.getUserObject();
        // A non-message hit clears all fields through reset, so the following drag and release
        // events are ignored.
        if (!(wrapper.getPresentation() instanceof MessagePresentation)) {
            reset();
            return;
        }
        messagePresentation =
            (MessagePresentation) wrapper.getPresentation();

        // 当たった点を決定
        Pnt2d[] points = ((PolylineFigure) hitTarget).getPoints();
        // A nearby vertex takes priority; a segment index is looked up only when no vertex is
        // close to the press.
        hitPointIndex = PointHitTest.indexOfNearPoint(pressPoint, points);
        if (hitPointIndex != -1) {
            sourcePointIndex = -1;
        } else {
            sourcePointIndex = PointHitTest.indexOfSegmentAt(pressPoint, points);
        }

        // メッセージ線描画
        createMessageLine();

        // Two points form a straight message; the preview gets new Pnt2d objects built from the
        // hit figure's points, so dragging edits the preview rather than the figure.
        if (points.length == 2) {
            dragMode = LINE;
            Pnt2d[] newPoints = new Pnt2d[2];
            newPoints[0] = new Pnt2d(points[0]);
            newPoints[1] = new Pnt2d(points[1]);
            messageLine.resetPoints(newPoints);
            baseY = messagePresentation.getAllPoints()[0].y;
        } else if (points.length == 4) {
            // On a four-point self message, a press on vertex 1 or 2 or on segment 1 grabs the
            // loop's far side for a horizontal drag; any other press moves the whole loop.
            if (hitPointIndex == 1 || hitPointIndex == 2 || sourcePointIndex == 1) {
                dragMode = SELF_RELATION;
            } else {
                dragMode = SELF_NORMAL;
            }
            Pnt2d[] newPoints = new Pnt2d[4];
            newPoints[0] = new Pnt2d(points[0]);
            newPoints[1] = new Pnt2d(points[1]);
            newPoints[2] = new Pnt2d(points[2]);
            newPoints[3] = new Pnt2d(points[3]);
            messageLine.resetPoints(newPoints);
            baseY = messagePresentation.getAllPoints()[0].y;
        } else if (points.length == 3) {
            // Three points form a creation message, whose horizontal part is points 1 and 2.
            dragMode = MESSAGE_CREATE;
            Pnt2d[] newPoints = new Pnt2d[3];
            newPoints[0] = new Pnt2d(points[0]);
            newPoints[1] = new Pnt2d(points[1]);
            newPoints[2] = new Pnt2d(points[2]);
            messageLine.resetPoints(newPoints);
            baseY = messagePresentation.getAllPoints()[1].y;
        } else if (points.length == 5) {
            // Five points: vertex 2 or 3 grabs the far side for a horizontal drag; unlike the
            // four-point case, a segment hit is not checked.
            if (hitPointIndex == 2 || hitPointIndex == 3) {
                dragMode = SELF_SEQUENTIAL_RELATION;
            } else {
                dragMode = SELF_SEQUENTIAL_NORMAL;
            }
            Pnt2d[] newPoints = new Pnt2d[5];
            newPoints[0] = new Pnt2d(points[0]);
            newPoints[1] = new Pnt2d(points[1]);
            newPoints[2] = new Pnt2d(points[2]);
            newPoints[3] = new Pnt2d(points[3]);
            newPoints[4] = new Pnt2d(points[4]);
            messageLine.resetPoints(newPoints);
            baseY = messagePresentation.getAllPoints()[1].y;
        }

        // 移動可能なdelta.yの範囲を定義
        Vec2d vec = constrainMoveDelta(new Vec2d(0, -Double.MAX_VALUE));
        minDragY = baseY + vec.y;
        vec = constrainMoveDelta(new Vec2d(0, Double.MAX_VALUE));
        maxDragY = baseY + vec.y;

        e.consume();
    }

    private DiagramElement findDragTarget(MouseEvent e) {
        return DiagramMode.findMinimumItem(
            findPresentationsAt(e, FigureBase.visibleBits));
    }

    private void createMessageLine() {
        messageLine = new PolylineFigure();
        messageLine.setLineStyle(3);
        stateContext.addFigure(messageLine);
    }

    public void mouseDragged(MouseEvent e) {

        // Ignores drags that do not follow a press on a message.
        if (!isActiveDrag(e)) return;

        double curX = selection.screenToModelX(e.getX());
        double curY = selection.screenToModelY(e.getY());
        // Change since the previous drag event, added to the preview's current Y rather than to
        // the Y at press.
        double dragDeltaY = curY - lastPoint.y;
        
        Pnt2d[] points = messageLine.getPoints();

        // Example: with baseY 100, point 0 at 100, a drag of +15 and maxDragY 110, point 0 is
        // clamped to 110 and moveDelta.y becomes 10.
        if (dragMode == LINE) {
            points[0].y = points[0].y + dragDeltaY;
            if (points[0].y < minDragY) points[0].y = minDragY;
            if (points[0].y > maxDragY) points[0].y = maxDragY;
            points[1].y = points[0].y;
            moveDelta.y = points[0].y - baseY;
        } else if (dragMode == SELF_NORMAL) {
            points[0].y = points[0].y + dragDeltaY;
            if (points[0].y < minDragY) points[0].y = minDragY;
            if (points[0].y > maxDragY) points[0].y = maxDragY;
            points[1].y = points[0].y;
            points[2].y =
                points[0].y + MessagePresentation.getSelfMessageDefaultHeight();
            points[3].y = points[2].y;
            moveDelta.y = points[0].y - baseY;
        } else if (dragMode == MESSAGE_CREATE) {
            points[1].y = points[1].y + dragDeltaY;
            if (points[1].y < minDragY) points[1].y = minDragY;
            if (points[1].y > maxDragY) points[1].y = maxDragY;
            points[2].y = points[1].y;
            moveDelta.y = points[1].y - baseY;
        } else if (dragMode == SELF_SEQUENTIAL_NORMAL) {
            points[1].y = points[1].y + dragDeltaY;
            if (points[1].y < minDragY) points[1].y = minDragY;
            if (points[1].y > maxDragY) points[1].y = maxDragY;
            points[2].y = points[1].y;
            points[3].y =
                points[2].y + MessagePresentation.getSelfMessageDefaultHeight();
            points[4].y = points[3].y;
            moveDelta.y = points[1].y - baseY;
        } else if (dragMode == SELF_SEQUENTIAL_RELATION) {
            // 半受信自己メッセージは左右のドラッグのみ
            if (Math.abs(points[1].x - curX) < MessagePresentation.getSelfMessageMinWidth()) {
                if (points[1].x > curX) {
                    curX = points[1].x - MessagePresentation.getSelfMessageMinWidth();
                } else {
                    curX = points[1].x + MessagePresentation.getSelfMessageMinWidth();
                }
            }
            points[2].x = curX;
            points[3].x = curX;
        } else {
            // 半送信自己メッセージは左右のドラッグのみ
            if (Math.abs(points[0].x - curX) < MessagePresentation.getSelfMessageMinWidth()) {
                if (points[0].x > curX) {
                    curX = points[0].x - MessagePresentation.getSelfMessageMinWidth();
                } else {
                    curX = points[0].x + MessagePresentation.getSelfMessageMinWidth();
                }
            }
            points[1].x = curX;
            points[2].x = curX;
        }

        // The points were changed in place; resetPoints hands them back to the preview figure.
        messageLine.resetPoints(points);

        // ドラッグした座標を保存
        lastPoint.x = curX;
        lastPoint.y = curY;

        // 画面を再描画
        diagramPane.clearCanvas();
        editor.repaintCanvas();

        e.consume();
    }

    public void mouseMoved(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {

        if (!isActiveDrag(e)) {
            return;
        }

        // A release at the exact press position cancels the drag without firing a command.
        if (pressPoint.x == lastPoint.x && pressPoint.y == lastPoint.y) {
            reset();
            return;
        }

        // The relation modes submit the preview's reshaped points; every other mode submits
        // moveDelta.
        if (dragMode == SELF_RELATION) {
            submitRelationPoints(e);
        } else if (dragMode == SELF_SEQUENTIAL_RELATION){
            submitRelationPointsTriple(e); // 3点をリレーション
        } else {
            submitMove(e);
        }
        
        // メッセージ番号割り当てを実行
        Diagram diagram = editor.getDiagram2();
        if (diagram instanceof SequenceDiagram) {
            MessageNumbering.assignMessageIndexes((SequenceDiagram) diagram);
        }

        reset();

        e.consume();
    }

    private void submitRelationPoints(MouseEvent e) {

        ModRelationPntsCommand cmd = new ModRelationPntsCommand();

        cmd.setSourcePresentation(messagePresentation);

        Pnt2d[] source = messageLine.getPoints();
        Pnt2d[] newPoints = new Pnt2d[2];
        // Points 1 and 2 of the four-point preview are the corners of the loop's far side.
        newPoints[0] = source[1];
        newPoints[1] = source[2];
        cmd.setPoints(newPoints);

        fireActionEvent(new RunnableActionEvent(
            e.getSource(),
            e.getID(),
            "ModRelationPnts",
            cmd,
            e.getModifiers()));
    }
    
    private void submitRelationPointsTriple(MouseEvent e) {

        ModRelationPntsCommand cmd = new ModRelationPntsCommand();

        cmd.setSourcePresentation(messagePresentation);

        Pnt2d[] source = messageLine.getPoints();
        // Points 1 to 3 of the five-point preview form the far side of the loop and are submitted
        // together.
        Pnt2d[] newPoints = new Pnt2d[3];
        newPoints[0] = source[1];
        newPoints[1] = source[2];
        newPoints[2] = source[3];
        cmd.setPoints(newPoints);
        
        fireActionEvent(new RunnableActionEvent(
            e.getSource(),
            e.getID(),
            "ModRelationPnts",
            cmd,
            e.getModifiers()));
    }

    private void submitMove(MouseEvent e) {

        // The array comes back with its trailing slots already filled; the branches below fill
        // slot 0, and slot 1 for a creation message.
        UPresentation[] presentations = createMovePresentations();

        // A return message is moved through the presentation that is its source.
        if (messagePresentation.isReturnMsgPresentation()) {
            MoveReturnMessageCommand cmd = new MoveReturnMessageCommand();
            presentations[0] = messagePresentation.getSourcePresentation();
            cmd.setPresentations(presentations);
            cmd.setMoveVector(moveDelta);
            fireActionEvent(new RunnableActionEvent(
                e.getSource(),
                e.getID(),
                "MoveReturnMessageCommand",
                cmd,
                e.getModifiers()));
        } else if (messagePresentation.hasBranchMessage()) {
            MoveBranchMessageCommand cmd = new MoveBranchMessageCommand();
            presentations[0] = messagePresentation;
            cmd.setPresentations(presentations);
            cmd.setMoveVector(moveDelta);
            fireActionEvent(new RunnableActionEvent(
                e.getSource(),
                e.getID(),
                "MoveBranchMessageCommand",
                cmd,
                e.getModifiers()));
        } else {
            MoveCommand cmd = new MoveCommand();
            // For a creation message, slot 0 holds the father of the target activation and slot 1
            // holds the target activation itself.
            if (messagePresentation.isCreateMsgPresentation()) {
                presentations[0] =
                    ((ActivationPresentation) messagePresentation
                        .getTargetPresentation())
                        .getFather();
                presentations[1] = messagePresentation.getTargetPresentation();
            } else {
                presentations[0] = messagePresentation.getTargetPresentation();
            }
            cmd.setPresentations(presentations);
            cmd.setMoveVector(moveDelta);
            fireActionEvent(new RunnableActionEvent(
                e.getSource(),
                e.getID(),
                "MoveCommand",
                cmd,
                e.getModifiers()));
        }
    }

    private UPresentation[] createMovePresentations() {
        // Sizes: a single self creation message gets 3 slots with the source activation last; a
        // single self message gets 2 with it last; any other creation message gets 2; every other
        // message gets 1.
        UPresentation[] presentations = null;
        ActivationPresentation sourceAp =
            (ActivationPresentation) messagePresentation.getSourcePresentation();
        if (isSingleSelfMessage()) {
            if (messagePresentation.isCreateMsgPresentation()) {
                presentations = new UPresentation[3];
                presentations[2] = sourceAp;
            } else {
                presentations = new UPresentation[2];
                presentations[1] = sourceAp;
            }
        } else {
            if (messagePresentation.isCreateMsgPresentation()) {
                presentations = new UPresentation[2];
            } else {
                presentations = new UPresentation[1];
            }
        }
        return presentations;
    }

    private Vec2d constrainMoveDelta(Vec2d vec) {
        // newVec is the caller's vector, so the limits below change it in place and also return
        // it.
        Vec2d newVec = vec;
        // 終了描線メッセージの推移を処理
        if (messagePresentation.isReturnMsgPresentation()) {

            // 縮退させる下限と上限を保持する
            // duraltionBoxの変形と同じ条件でチェック
            ActivationPresentation sourceAp =
                (ActivationPresentation) messagePresentation
                    .getSourcePresentation();
            // The new bottom of the source activation must stay between getResizeMaxY and
            // getMinLimitMaxY; for example, with maxY 200 and getMinLimitMaxY 300, a downward
            // probe is cut to 100, and with getResizeMaxY 150 an upward probe is cut to -50.
            if (sourceAp.getMaxY() + newVec.y > sourceAp.getMinLimitMaxY()) {
                newVec.y = sourceAp.getMinLimitMaxY() - sourceAp.getMaxY();
            }
            if (sourceAp.getMaxY() + newVec.y < sourceAp.getResizeMaxY()) {
                newVec.y = sourceAp.getResizeMaxY() - sourceAp.getMaxY();
            }
        } else {
            // Each helper may overwrite vec.y, so when two limits conflict the later helper's
            // value wins.
            newVec = constrainUpwardTargets(newVec);
            newVec = constrainDownwardSources(newVec);
            newVec = constrainDestroyTargets(newVec);
            newVec = constrainDestroySources(newVec);
        }
        return newVec;
    }

    private Vec2d constrainUpwardTargets(Vec2d vec) {
        ActivationPresentation targetAp =
            (ActivationPresentation) messagePresentation.getTargetPresentation();

        //連鎖してるすべてのtarget apを移動させない様に上限を求める
        List<ActivationPresentation> sourceApList =
            targetAp.getChainTargetAps(new ArrayList<ActivationPresentation>());
        // The target activation is checked along with every activation chained to it.
        sourceApList.add(targetAp);

        for (Iterator<ActivationPresentation> i = sourceApList.iterator();
            i.hasNext();
            ) {
            ActivationPresentation aAp = i.next();
            ClassifierRolePresentation father = aAp.getFather();
            // An activation targeted by a creation message must end above the top of its
            // lifeline's topmost non-creation activation, unless that activation moves with the
            // chain.
            if (aAp.isTargetApOfCreateMsg()) {
                // 直前のアクティベーションがあれば上限内に収める
                ActivationPresentation activation =
                    father.getTopestNonCreateActivation();
                if (activation != null) {
                    if (!sourceApList.contains(activation)) {
                        if (aAp.getMaxY() + vec.y > activation.getMinY()) {
                            vec.y = activation.getMinY() - aAp.getMaxY();
                        }
                    }
                }
            } else {
                // 直前のアクティベーションがあれば上限内に収める
                ActivationPresentation activation =
                    father.getTopestActivation();
                // When the topmost activation on the lifeline is a creation target, aAp's top must
                // stay below its bottom, unless it moves with the chain or is aAp's leftmost
                // activation.
                if (activation.isTargetApOfCreateMsg()) {
                    if (!sourceApList.contains(activation)
                        && !aAp
                            .getMostLeftActivation()
                            .equals(activation)) {
                        if (aAp.getMinY() + vec.y < activation.getMaxY()) {
                            vec.y = activation.getMaxY() - aAp.getMinY();
                        }
                    }
                } else {
                    // Otherwise aAp's top must stay below the father's maxY.
                    if (aAp.getMinY() + vec.y < father.getMaxY()) {
                        vec.y = father.getMaxY() - aAp.getMinY();
                    }
                }
            }
        }
        return vec;
    }

    private Vec2d constrainDownwardSources(Vec2d vec) {
        
        ActivationPresentation targetAp =
            (ActivationPresentation) messagePresentation.getTargetPresentation();
        // The target activation itself is not added here; only the chained source activations are
        // checked.
        List<ActivationPresentation> sourceApList =
        targetAp.getChainSourceAps(new ArrayList<ActivationPresentation>());
        
        for (Iterator<ActivationPresentation> i = sourceApList.iterator();
            i.hasNext();
            ) {
            ActivationPresentation aAp = i.next();
            ClassifierRolePresentation father = aAp.getFather();
            
            //生成メッセージの対象でなく、かつ最左のアクティベーションも生成メッセージの対象でない場合
            if (!aAp.isTargetApOfCreateMsg()
                && !aAp.getMostLeftActivation().isTargetApOfCreateMsg()) {
                // 直後のアクティベーションがあれば下限内に収める
                ActivationPresentation activation =
                    father.getTopestActivation();
                // Vertical room taken by the self calls between targetAp and aAp, counted in
                // default self-message heights.
                double selfMsgDist =
                    targetAp.getNumberOfSelfCall(aAp) * MessagePresentation.getSelfMessageDefaultHeight();
                if (activation.isTargetApOfCreateMsg()) {
                  //単一自己メッセージの場合
                    if (isSingleSelfMessage()) {
                        if (aAp.getMinY() + vec.y < activation.getMaxY()) {
                            vec.y = activation.getMaxY() - aAp.getMinY();
                        }
                    } else{
                        double creMsgDist = selfMsgDist;
                        if (targetAp.isTargetApOfCreateMsg()) {
                            // A target activation created by a creation message also needs half
                            // its father's height above it.
                            creMsgDist += targetAp.getFather().getHeight() / 2.0;
                        }
                        if (targetAp.getMinY() + vec.y - creMsgDist < activation.getMaxY()) {
                            vec.y =
                                activation.getMaxY()
                                    - targetAp.getMinY()
                                    + creMsgDist;
                        }
                    }
                } else {
                    double creMsgDist = selfMsgDist;
                    if (targetAp.isTargetApOfCreateMsg()) {
                        creMsgDist += targetAp.getFather().getHeight() / 2.0;
                    }
                    // Example: with father maxY 80, target minY 150 and a self-call room of 40, an
                    // upward probe becomes 80 - 150 + 40 = -30, which puts the top of that room at
                    // 80.
                    if (targetAp.getMinY() + vec.y - creMsgDist < father.getMaxY()) {
                        vec.y =
                            father.getMaxY() - targetAp.getMinY() + creMsgDist;
                    }
                }

            } else {
                ActivationPresentation mActivation =
                    father.getTopestNonCreateActivation();
                if (mActivation != null) {
                    // The bottom margin grows by 20 for each call node that getNumberOfCallNode
                    // counts between targetAp and aAp.
                    double alzCutDist = targetAp.getNumberOfCallNode(aAp) * 20.0;
                    if (targetAp.getMaxY() + vec.y + alzCutDist > mActivation.getMinY()) {
                        vec.y = mActivation.getMinY() - targetAp.getMaxY() - alzCutDist;
                    }
                }
                
                ActivationPresentation leftAp = null;
                // The self-call count starts from aAp when it is the creation target itself,
                // otherwise from its leftmost activation.
                if (aAp.isTargetApOfCreateMsg()) {
                    leftAp = aAp;
                } else {
                    leftAp = aAp.getMostLeftActivation();
                }
                
                double selfMsgDist =
                    targetAp.getNumberOfSelfCall(leftAp) * MessagePresentation.getSelfMessageDefaultHeight();
                if (targetAp.isTargetApOfCreateMsg()) {
                    selfMsgDist += targetAp.getFather().getHeight() / 2.0;
                }

                if (targetAp.getMinY() + vec.y - selfMsgDist < father.getMaxY()) {
                    vec.y =
                        father.getMaxY() - targetAp.getMinY() + selfMsgDist;
                }
            }
        }
        return vec;
    }

    private Vec2d constrainDestroyTargets(Vec2d vec) {
        ActivationPresentation targetAp =
            (ActivationPresentation) messagePresentation.getTargetPresentation();

        //連鎖してるすべてのtarget apを移動させない様に上限を求める
        List<ActivationPresentation> sourceApList =
            targetAp.getChainTargetAps(new ArrayList<ActivationPresentation>());
        sourceApList.add(targetAp);

        for (Iterator<ActivationPresentation> i = sourceApList.iterator();
            i.hasNext();
            ) {
            ActivationPresentation aAp = i.next();
            ClassifierRolePresentation father = aAp.getFather();
            // For a destroy target, the top must stay below the bottom of the activation returned
            // by getLowestMaxYNonDestroyActivation, unless that activation moves with the chain.
            if (aAp.isTargetApOfDestroyMsg()) {
                // 直後のアクティベーションがあれば下限内に収める
                ActivationPresentation activation =
                    father.getLowestMaxYNonDestroyActivation();
                if (activation != null) {
                    if (!sourceApList.contains(activation)) {
                        if (aAp.getMinY() + vec.y < activation.getMaxY()) {
                            vec.y = activation.getMaxY() - aAp.getMinY();
                        }
                    }
                }
            } else {
                ActivationPresentation  activation =
                    father.getLowestMaxYActivation();
                // When the lifeline's lowest activation is a destroy target outside the chain and
                // not aAp's leftmost activation, aAp's bottom must stay above its top.
                if (activation.isTargetApOfDestroyMsg()) {
                    if (!sourceApList.contains(activation)
                        && !aAp.getMostLeftActivation().equals(activation)) {
                            if (aAp.getMaxY() + vec.y > activation.getMinY()) {
                                vec.y = activation.getMinY() - aAp.getMaxY();
                            }
                    }
                }
            }
        }
        return vec;
    }

    private Vec2d constrainDestroySources(Vec2d vec) {
        ActivationPresentation targetAp =
            (ActivationPresentation) messagePresentation.getTargetPresentation();
        // As in constrainDownwardSources, only the chained source activations are checked, not
        // targetAp.
        List<ActivationPresentation> sourceApList =
            targetAp.getChainSourceAps(new ArrayList<ActivationPresentation>());
        for (Iterator<ActivationPresentation> i = sourceApList.iterator();
            i.hasNext();
            ) {
            ActivationPresentation aAp = i.next();
            ClassifierRolePresentation father = aAp.getFather();
            if (!aAp.isTargetApOfDestroyMsg()
                && !aAp.getMostLeftActivation().isTargetApOfDestroyMsg()) {
                // 直後のアクティベーションがあれば下限内に収める
                ActivationPresentation dActivation =
                    father.getLowestMaxYActivation();
                double alzCutDist = targetAp.getNumberOfCallNode(aAp) * 20.0;
                // A single self message checks aAp's bottom directly; otherwise the target's
                // bottom plus 20 per counted call node must stay above the destroy target's top.
                if (dActivation.isTargetApOfDestroyMsg()) {
                    if (isSingleSelfMessage()) {
                        if (aAp.getMaxY() + vec.y > dActivation.getMinY()) {
                            vec.y = dActivation.getMinY() - aAp.getMaxY();
                        }
                    } else {
                        if (targetAp.getMaxY() + vec.y + alzCutDist
                            > dActivation.getMinY()) {
                            vec.y =
                                dActivation.getMinY()
                                    - targetAp.getMaxY()
                                    - alzCutDist;
                        }
                    }
                }

            } else {
                ActivationPresentation dActivation =
                    father.getLowestMaxYNonDestroyActivation();
                // The target's top, less the self-call room, must stay below the bottom of the
                // lifeline's non-destroy activation when one exists.
                if (dActivation != null) {
                    double selfMsgDist =
                        targetAp.getNumberOfSelfCall(aAp) * MessagePresentation.getSelfMessageDefaultHeight();
                    if (targetAp.getMinY() + vec.y - selfMsgDist
                        < dActivation.getMaxY()) {
                        vec.y =
                            dActivation.getMaxY()
                                - targetAp.getMinY()
                                + selfMsgDist;
                    }
                }
            }
        }
        return vec;
    }

    private boolean isSingleSelfMessage() {
        ActivationPresentation sourceAp =
            (ActivationPresentation) messagePresentation
                .getSourcePresentation();
        ActivationPresentation targetAp =
            (ActivationPresentation) messagePresentation
                .getTargetPresentation();
        // True only when the source activation has at most one message in all and the target
        // activation sends none.
        if (sourceAp.getAllMessages().size() > 1
            || targetAp.getAllOutMessages().size() > 0) {
            return false;
        }
        return true;
    }

    /**
     * ドラッグの有効性を判定する。
     */
    private boolean isActiveDrag(MouseEvent e) {

        if (!SwingUtilities.isLeftMouseButton(e)) return false;
        if (hitTarget == null) return false;
        // Null after reset or after a press on something that is not a message.
        if (messagePresentation == null) return false;
        if (e.getClickCount() > 1) return false;
        return true;
    }

    /**
     * 各変数をリセットする。
     */
    protected void reset() {

        if (messageLine != null) {
            stateContext.removeFigure(messageLine);
            messageLine = null;
        }
        // dragMode and baseY are left as they are; each press that hits a message sets them again
        // and recomputes minDragY and maxDragY.
        messagePresentation = null;
        hitTarget = null;
        sourcePointIndex = -1;
        hitPointIndex = -1;
        // The repaint erases the removed preview line.
        diagramPane.repaint();
    }

}
