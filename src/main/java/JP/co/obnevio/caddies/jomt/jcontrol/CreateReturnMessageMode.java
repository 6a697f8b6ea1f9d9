/*
 * Lets the user add a return message by hovering over and clicking an activation on a sequence
 * diagram. mouseMoved finds the activation under the cursor and, when it passes checkValidity,
 * draws a preview from it back toward the message that activated it; moving off that activation
 * clears the preview. mouseReleased runs the same check and shows the failure message if there is
 * one. Otherwise it takes the clicked activation as the source and the activating message's source
 * activation as the target, and hands a CreateReturnMessageCommand to the action listeners.
 * hoveredActivation remembers which activation the preview belongs to, and resetState clears it
 * along with both ends.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;

import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.BoundsHelper;
import unnamed.CommunicationMessage;
import unnamed.ErrorHandler;
import unnamed.FigureBase;
import unnamed.RunnableActionEvent;
import unnamed.SequenceDiagram;
import unnamed.ShapeFig;

/**
 * リターンメッセージを作成するクラスです。
 *
 */
public class CreateReturnMessageMode extends DiagramMode {

    /** 始点と終点、要素数2の配列 */
    protected JomtPresentation[] endPresentations = new JomtPresentation[2];

    /**
     * One preview figure is reused for every hover; only its points change.
     */
    protected ShapeFig previewFigure;

    /**
     * Two-point buffer handed to previewFigure in the constructor; the non-self branches replace
     * its entries and set it again.
     */
    protected Pnt2d[] previewPoints;

    /**
     * The activation the current preview was built for, or null when no preview is shown.
     */
    protected JomtPresentation hoveredActivation = null;

    /**
     * コンストラクタ
     */
    public CreateReturnMessageMode() {
        super();

        // The preview's appearance is fixed once here; mouseMoved only changes its points.
        previewFigure = new ShapeFig();
        previewFigure.setDrawMode(4);
        previewFigure.setFillMode(2);
        previewFigure.setLineStyle(5);
        previewFigure.setStyle(1, 1);

        previewPoints = new Pnt2d[2];
        previewPoints[0] = new Pnt2d();
        previewPoints[1] = new Pnt2d();
        previewFigure.setPoints(previewPoints);
    }

    /**
     * マウスを移動されたときの処理をするメソッド
     * 
     * @param event イベント
     */
    public void mouseMoved(MouseEvent event) {
        // Only sequence diagrams are handled; on any other diagram the move is ignored and left
        // unconsumed.
        if (!(editor.getDiagram2() instanceof SequenceDiagram)) {
            return;
        }
        ActivationPresentation hoveredActivation =
                findActivationAt(event);

        // アクティベーション上でなければ、プレビューを消す。
        if (hoveredActivation == null) {
            // The preview is removed only when one is shown, which avoids repeated repaints while
            // the cursor crosses empty space.
            if (this.hoveredActivation != null) {
                stateContext.removeFigure(previewFigure);
                this.hoveredActivation = null;
                diagramPane.repaint(); 
            }
            return;
        }

        // すでに選択済みのアクティベーション上にいる、なら何もしない。
        if (this.hoveredActivation == hoveredActivation) {
            // Still over the same activation, so the existing preview is already correct.
            return;
        }

        // 新しいアクティベーションにカーソルを合わせたので、プレビューを始めるようにステートを設定。
        stateContext.clearFigures();
        stateContext.addFigure(previewFigure);
        this.hoveredActivation = hoveredActivation;
        editor.repaintCanvas();
        // The activator's first presentation is taken as the call being answered; findActivationAt
        // has already ensured that an activator exists.
        MessagePresentation message = (MessagePresentation)
                hoveredActivation.getActivator().getPresentations().get(0);
        Pnt2d[] msgPoints = message.getAllPoints();

        // Self call: a four-point loop runs from the bottom-right corner of the target (son)
        // activation out to the x of the call's third point, down one default self-message height,
        // and back to the right edge of the source (father) activation.
        if (message.isSelfMsgPresentation()) {
            ActivationPresentation father = (ActivationPresentation) message.getSourcePresentation();
            ActivationPresentation son = (ActivationPresentation) message.getTargetPresentation();

            Pnt2d fPt = father.getLocation();
            Pnt2d sPt = son.getLocation();

            Pnt2d[] points = new Pnt2d[4];

            points[0] = new Pnt2d(sPt.x + son.getWidth(),
                    sPt.y + son.getHeight());
            points[1] = new Pnt2d(msgPoints[2].x,
                    sPt.y + son.getHeight());
            points[2] = new Pnt2d(points[1].x, points[1].y
                    + MessagePresentation.getSelfMessageDefaultHeight());
            points[3] = new Pnt2d(fPt.x + father.getWidth(), points[2].y);

            previewFigure.setPoints(points);

        } else if (message.isCreateMsgPresentation()) {
            // Create message: a horizontal preview at the hovered activation's bottom, from its
            // left edge to the x of the create message's first point.
            previewPoints[1] = new Pnt2d(msgPoints[0]);
            previewPoints[1].y = hoveredActivation.getMaxY();
            previewPoints[0] = new Pnt2d(hoveredActivation.getMinX(), hoveredActivation.getMaxY());
            previewFigure.setPoints(previewPoints);

        } else {
            // Ordinary call: the preview joins the call's last and first points, both moved down
            // to the hovered activation's bottom so the line is horizontal.
            previewPoints[1] = new Pnt2d(msgPoints[0]);
            previewPoints[0] = new Pnt2d(msgPoints[msgPoints.length - 1]);

            previewPoints[1].y = hoveredActivation.getLocation().y +
                    hoveredActivation.getHeight();
            previewPoints[0].y = previewPoints[1].y;

            previewFigure.setPoints(previewPoints);
        }

        diagramPane.paintOverlay();
        event.consume();
    }

    /**
     * Returns the first editable presentation under the cursor only if it passes checkValidity, so
     * an invalid activation gets no preview and no error message.
     */
    private ActivationPresentation findActivationAt(MouseEvent event) {
        // カーソル位置に何かあるか調べる。
        List presentations = findPresentationsAt(event, FigureBase.editableBits);

        // 何もない。
        if (presentations == null || presentations.isEmpty()) {
            return null;
        }

        // アクティベーションかどうかチェック。
        JomtPresentation first =
                DiagramMode.getFirstPresentation(presentations); //最初のプレゼンテーション
        if (!checkValidity(first).equals("VALID")) { //$NON-NLS-1$
            return null;
        }

        //最初のプレゼンテーションをActivationにキャストして返す
        return (ActivationPresentation) first;
    }

    /**
     * ボタンが離された位置のアクティベーションからリターンメッセージを作る。
     * @param event イベント
     */
    public void mouseReleased(MouseEvent event) {

        // Any edit in progress is finished before the button check, so a release with another
        // button also ends it.
        finishEditing(event, true);

        if (!SwingUtilities.isLeftMouseButton(event)) return;

        // クリックした場所に何かあるか調べる。
        List presentations = findPresentationsAt(event, FigureBase.editableBits);

        // 何もない。
        if (presentations == null || presentations.isEmpty()) {
            return;
        }

        // アクティベーションが含まれているかどうかチェック。
        JomtPresentation first = DiagramMode.getFirstPresentation(presentations);
        // Unlike mouseMoved, the diagram type is checked after the hit test; on other diagrams the
        // release does nothing.
        if (!(editor.getDiagram2() instanceof SequenceDiagram)) {
        	return;
        }
        String errorMessage = checkValidity(first);

        // For an invalid target, the key returned by checkValidity is shown and the preview and
        // ends are cleared.
        if (!errorMessage.equals("VALID")) { //$NON-NLS-1$
            ErrorHandler.showMessage(ErrorHandler.owner, errorMessage);
            resetState();
            diagramPane.repaint();
            return;
        }

        diagramPane.updateAll();

        // The return goes back to the source activation of the call that activated the clicked
        // one.
        MessagePresentation startMessage =
                (MessagePresentation)
                        ((ActivationPresentation) first)
                                .getActivator()
                                .getPresentations().get(0);

        // The clicked activation in endPresentations[0] becomes the command's source, and
        // endPresentations[1] becomes its target.
        endPresentations[0] = first;
        endPresentations[1] =
                (ActivationPresentation) startMessage.getSourcePresentation();

        createReturnMessage(event);
        // State is cleared right after the event is fired; the command already holds references to
        // both ends.
        resetState();
        diagramPane.repaint();
        event.consume();
    }

    /**
     * クリアする
     */
    protected void resetState() {
        stateContext.removeFigure(previewFigure);
        endPresentations[0] = null;
        endPresentations[1] = null;
        hoveredActivation = null;
    }

    /**
     * ターゲットがアクティベーションであるかのチェック
     * @param target プレゼンテーション
     * @return ターゲットにあっているかどうか
     */
    public String checkValidity(JomtPresentation target) {

        // Returns "VALID" or a message key. Anything that is not an activation gives
        // "MessageInvalid". An activation with no activator or an asynchronous one, or one already
        // sending a return message, gets its own key.
        String failed = "VALID"; //$NON-NLS-1$

        // ターゲットを調べる。
        if (!(target instanceof ActivationPresentation)) {
            failed = "MessageInvalid"; //$NON-NLS-1$

        } else {
            ActivationPresentation activation = (ActivationPresentation) target;

            // アクティベータの確認
            CommunicationMessage activator = activation.getActivator();
            // The null check comes first, so getAction is never called on a missing activator.
            if (activator == null || activator.getAction().isAsynchronous()) {
                return "ReturnMessageHasNoActivator"; //$NON-NLS-1$
            }

            //一度作ったやつがもう一回ReturnMessageを作ろうとしたら 
            List outMessages = activation.getAllOutMessages();

            // All outgoing messages are scanned, and the first return message found ends the
            // check.
            for (Iterator i = outMessages.iterator(); i.hasNext();) {
                MessagePresentation msg = (MessagePresentation) i.next();

                //アクティベーションがすでにリターンメッセージを持っている場合
                if (msg.isReturnMsgPresentation()) {
                    return "ReturnMessageExists"; //$NON-NLS-1$
                }
            }
        }

        return failed;
    }

    /**
     * リターンメッセージを作る。
     * @param event イベント
     */
    public void createReturnMessage(MouseEvent event) {

        // Presentationを作成。
        MessagePresentation newPresen = new MessagePresentation();
        // Depth is set one below the smallest depth BoundsHelper finds in the current diagram.
        newPresen.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2()) - 1);

        // returnMessageのコマンドインスタンスを作る
        CreateReturnMessageCommand command = new CreateReturnMessageCommand();
        // Source and target come from the ends chosen in mouseReleased; perform returns early if
        // either is null.
        command.setMessage(newPresen);
        command.setTarget(endPresentations[1]);
        command.setSource(endPresentations[0]);
        command.setDiagram(editor.getDiagram2());
        command.setShiftDown(event.isShiftDown());

        // The command is not run here; it travels inside a RunnableActionEvent named
        // CreateReturnMessage to the registered listeners, carrying the mouse event's source, id
        // and modifiers.
        fireActionEvent(new RunnableActionEvent(event.getSource(), event
                .getID(), "CreateReturnMessage", //$NON-NLS-1$
                command, event.getModifiers()));
    }

}
