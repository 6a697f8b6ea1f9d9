/*
 * Turns a drag between two sequence-diagram elements into a message. While dragging,
 * getPreviewPoints shapes the outline: a four-point loop when both ends are on one lifeline, and
 * otherwise a line held level unless it ends on an activation without an activator. On release,
 * createRelation validates the two ends, sets the new MessagePresentation's points, end ratios and
 * depth, and hands a CreateMessageCommand to listeners as an action event instead of running it
 * directly.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.event.MouseEvent;
import java.util.BitSet;
import java.util.List;

import unnamed.BoundsHelper;
import unnamed.CommunicationMessage;
import unnamed.RunnableActionEvent;
import unnamed.DiagramEditor;
import unnamed.FigureBase;
import unnamed.ErrorHandler;

/**
 * A subclass of CreateRelationMode used to create MessagePresentations.
 */
public class CreateMessageMode extends CreateRelationMode {

    /**
     * コンストラクタ
     */
    public CreateMessageMode() {
        super();
    }

    /**
     * ダイアグラムエディタを設定し、中心点モードを解除します。
     * @param de ダイアグラムエディタ
     */
    public void attachEditor(DiagramEditor de) {
        super.attachEditor(de);
        // Attaching the editor always turns centre-point mode off, so message ends default to the
        // edge ratios set in createRelation.
        editor.getDiagramView().getViewInfo().setSetCenterPntMode(false);
    }

    /**
     * メッセージ線を作成するコマンドを発行します。
     * @param me マウスイベント
     */
    public void createRelation(MouseEvent me) {

        // Message Presentation の作成
        MessagePresentation message = new MessagePresentation();

        // message を connect できるかを調べる
        String result =
                checkEndpoints(endPresentations[0],
                               endPresentations[1]);
        // checkEndpoints returns the literal "VALID" or a warning key; on a warning the drag is
        // abandoned through reset and no command is issued.
        if (!result.equals("VALID")) {
            ErrorHandler.showWarning(ErrorHandler.defaultOwner, result);
            reset();
            return;
        }

        JomtPresentation startPresentation = endPresentations[0];
        JomtPresentation endPresentation = endPresentations[1];

        applyPoints(message);

        // Centre mode puts both ends at ratio 0.5. Otherwise only role ends are fixed here, source
        // at (1.0, 0) and target at (0.0, 0); the command works out ends on activations.
        if (editor.getDiagramView().getViewInfo().isSetCenterPntMode()){
            message.setSourceEnd(0.5, 0.5);
            message.setTargetEnd(0.5, 0.5);
        } else {
            if (startPresentation instanceof ClassifierRolePresentation)
                message.setSourceEnd(1.0, 0);
            if (endPresentation instanceof ClassifierRolePresentation)
                message.setTargetEnd(0.0, 0);
        }

        stateContext.clearFigures();

        // The depth is one less than the diagram's smallest depth, so a minimum of 5 gives 4, and
        // the command copies it to the new activations.
        message.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2()) - 1);

        CreateMessageCommand command = new CreateMessageCommand();
        command.setMessage(message);
        command.setTarget(endPresentation);
        command.setSource(startPresentation);
        command.setDiagram(editor.getDiagram2());
        // The command clamps and reads the first of these points as the message start.
        command.setPoints(getPoints());
        command.setShiftDown(me.isShiftDown());

        RunnableActionEvent raev = new RunnableActionEvent(
                me.getSource(),
                me.getID(),
                "CreateMessageCommand",
                command,
                me.getModifiers());

        // The command runs wherever this event is handled, not inside this method.
        fireActionEvent(raev);
    }

    /**
     * 始点/終点を検証します。
     * @param start 始点
     * @param end 終点
     * @return 検証結果
     */
    protected String checkEndpoints(UPresentation start, UPresentation end) {
        String pointsValidation = "VALID"; // 検証結果

        // Both ends must be a role or an activation. Two different activations on the same role
        // are rejected, while the same activation twice, or a role and an activation on it, pass
        // as self messages.
        if ((start instanceof ClassifierRolePresentation
             || start instanceof ActivationPresentation) &&
            (end instanceof ClassifierRolePresentation
             || end instanceof ActivationPresentation)) {

            if (start instanceof ActivationPresentation &&
                end instanceof ActivationPresentation) {

                ClassifierRolePresentation sourceCr =
                        ((ActivationPresentation) start).getFather();
                ClassifierRolePresentation targetCr =
                        ((ActivationPresentation) end).getFather();

                if (start != end && sourceCr == targetCr) {
                    pointsValidation =
                            "MessageInvalidSenderReceiver";
                }
            }
        } else {
            pointsValidation =
                    "MessageInvalid";
        }

        return pointsValidation;
    }

    /**
     * 選択対象を取得します。
     * @return ビットセット
     */
    public BitSet getSearchFilter() {
        return FigureBase.editableBits;
    }

    /**
     * 追加点の存在有無を返します。
     * @return メッセージ線生成では false
     */
    protected boolean isPointAddable() {
        // Messages never get intermediate bend points.
        return false;
    }

    /**
     * 座標を取得します。
     * @param me マウスイベント
     * @return 座標配列
     */
    protected Pnt2d[] getPreviewPoints(MouseEvent me) {
        double mouseX = selection.screenToModelX(me.getX());
        double mouseY = selection.screenToModelY(me.getY());
        Pnt2d mousePoints = new Pnt2d(mouseX, mouseY);

        List ends = findPresentationsAt(me, getSearchFilter());
        JomtPresentation endPresentation = DiagramMode.getFirstPresentation(ends);

        // Both ends on one lifeline preview a self-message loop, a rectangle of the default width
        // and height hung from the start point. A null end reduces to null and goes to the other
        // branch.
        if (toClassifierRole((UPresentation) endPresentations[0]) ==
            toClassifierRole((UPresentation) endPresentation)) {

            double width =
                    MessagePresentation.getSelfMessageDefaultWidth();
            double height =
                    MessagePresentation.getSelfMessageDefaultHeight();
            Pnt2d secondPoint = new Pnt2d(startPoint.x + width, startPoint.y);
            Pnt2d thirdPoint = new Pnt2d(startPoint.x + width,
                                         startPoint.y + height);
            Pnt2d fourthPoint = new Pnt2d(startPoint.x,
                                          startPoint.y + height);
            return new Pnt2d[] {
                   startPoint, secondPoint, thirdPoint, fourthPoint};
        } else {

            if (endPresentation instanceof ActivationPresentation) {
                ActivationPresentation activation =
                        (ActivationPresentation) endPresentation;
                CommunicationMessage activator = activation.getActivator();

                // An activation that already has an activator gets a level preview; one without
                // keeps the mouse y, since the command may move that activation to meet the
                // message.
                if (activator != null) {
                   mousePoints.y = startPoint.y;
                }
            } else {
                // アクティベーション以外の場合は Y を開始点と同じ位置にする。
                mousePoints.y = startPoint.y;
            }

            return new Pnt2d[] { startPoint, mousePoints };
        }
    }

    /**
     * ClassifierRolePresentation に特化された UPresentation を取得します。
     * アクティベーションの場合はそれを含む ClassifierRolePresentation を返します。
     * @param presentation プレゼンテーション
     * @return クラスロール
     */
    protected ClassifierRolePresentation toClassifierRole(
            UPresentation presentation) {
        // Other types, including null, give null, so getPreviewPoints can compare any hit without
        // a cast failing.
        ClassifierRolePresentation classifierRole = null;
        if (presentation instanceof ActivationPresentation) {
            classifierRole =
                    ((ActivationPresentation) presentation).getFather();
        } else if (presentation instanceof ClassifierRolePresentation) {
            classifierRole = (ClassifierRolePresentation) presentation;
        }
        return classifierRole;
    }

}
