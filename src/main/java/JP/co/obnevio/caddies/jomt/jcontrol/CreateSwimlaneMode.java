/*
 * Editor mode that turns a left-button release on an activity diagram into a swimlane creation
 * request. The release finishes any open text edit and builds a zero-width SwimlanePresentation,
 * as tall as the diagram pane, at the release point. It then hands a CreateSwimlaneCommand to
 * listeners as a CreateSwimlane action event. Mouse moves convert screen coordinates to model
 * coordinates and pass the current and previous points with the feedback rectangle to
 * updateSwimlaneResize. Entering and leaving the pane add and remove that rectangle from the state
 * context.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.AbstractTextNode;
import unnamed.RectFigure;
import unnamed.RunnableActionEvent;

public class CreateSwimlaneMode extends DiagramMode {
    private final double defaultWidth = 0.0;
    /**
     * Preview rectangle shown while the pointer is over the pane. It starts empty and is reset to
     * zero bounds on exit and after a Shift-release.
     */
    private RectFigure feedbackFigure;
    /**
     * Result of the last updateSwimlaneResize call, fed back into the next one. It is cleared
     * after a Shift-release, so the next move starts afresh.
     */
    private SwimlanePresentation lastSwimlane = null;
    private Pnt2d currentPoint = null;
    /**
     * Model point of the previous mouse move. It starts at the origin and is reset to it on exit.
     * It is overwritten only after updateSwimlaneResize has used it, so that call sees both the
     * old and the new position.
     */
    private Pnt2d previousPoint = null;

    /**
     * コンストラクタ
     */
    public CreateSwimlaneMode() {
        feedbackFigure = new RectFigure(0.0, 0.0, 0.0, 0.0);
        feedbackFigure.setLineStyle(3);
        feedbackFigure.setFillStyle(2);
        feedbackFigure.setBorderStyle(0);
        currentPoint = new Pnt2d();
        previousPoint = new Pnt2d(0d, 0d);
    }

    public void mouseClicked(MouseEvent e) {
    }

    /**
     * {@inheritDoc}
     */
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            // 右ボタンの場合は、何もせずにマウスイベントを伝播させる。
            return;
        }

        // レーン作成操作ではイベントを消費する。
        e.consume();
    }

    public void mouseReleased(MouseEvent event) {
        if (!SwingUtilities.isLeftMouseButton(event)) {
            return;
        }
        //編集中のテキストノードを確定する
        AbstractTextNode active = editor.getEditingElement();
        if( active != null ){
            commitTextEdit(event, active);
            active.setEditing( false );
            diagramPane.requestFocus();
        }
        editor.repaintCanvas();
        //クリエイトコマンド
        CreateSwimlaneCommand cmd = new CreateSwimlaneCommand();
        SwimlanePresentation element = new SwimlanePresentation();
        double x = selection.screenToModelX(event.getX());
        double y = selection.screenToModelY(event.getY());
        Pnt2d start = new Pnt2d(x, y);
        element.setWidth(0.0);
        // The lane height is taken from the diagram pane's height. The command later moves the
        // location of a first lane to the origin, or aligns the lane with its neighbour.
        element.setHeight(diagramPane.getHeight());
        element.setLocation(start);
        cmd.setPresentation(element);
        cmd.setElement(editor.getDiagram2());
        cmd.setShiftPressed(event.isShiftDown());

        // The command is not run here; listeners receive it inside the action event under the name
        // CreateSwimlane.
        fireActionEvent(
            new RunnableActionEvent(
                  event.getSource(),
                  event.getID(),
                  "CreateSwimlane",
                  cmd,
                  event.getModifiers()));

        event.consume();
        // Feedback figures are cleared after each creation. With Shift held, the rectangle is
        // added back at zero size and the remembered lane is forgotten.
        stateContext.clearFigures();
        if (event.isShiftDown()) {
            lastSwimlane = null;
            feedbackFigure.setBounds(0.0, 0.0, 0.0, 0.0);
            stateContext.addFigure(feedbackFigure);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void mouseEntered(MouseEvent e) {
        //Figureの表示
        stateContext.addFigure(feedbackFigure);
        editor.repaintCanvas();

        e.consume();
    }

    /**
     * {@inheritDoc}
     */
    public void mouseExited(MouseEvent e) {
        editor.repaintCanvas();
        stateContext.removeFigure(feedbackFigure);
        feedbackFigure.setBounds(0.0, 0.0, 0.0, 0.0);
        previousPoint.set(0.0, 0.0);

        e.consume();
    }

    /**
     * {@inheritDoc}
     */
    public void mouseDragged(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            // 右ボタンの場合は、何もせずにマウスイベントを伝播させる。
            return;
        }

        // レーン作成操作ではイベントを消費する。
        e.consume();
    }

    /**
     * {@inheritDoc}
     */
    public void mouseMoved(MouseEvent e) {
        //現在位置をセット X,Yを座標変換
        double pressPointX = selection.screenToModelX(e.getX());
        double pressPointY = selection.screenToModelY(e.getY());

        currentPoint.set(pressPointX, pressPointY);
        lastSwimlane = updateSwimlaneResize(
            lastSwimlane, feedbackFigure, currentPoint, previousPoint);
        previousPoint.set(pressPointX, pressPointY);

        e.consume();
    }

    /**
     * {@inheritDoc}
     */
    public void keyTyped(KeyEvent e) {}

    /**
     * {@inheritDoc}
     */
    public void keyPressed(KeyEvent e) {}

    /**
     * {@inheritDoc}
     */
    public void keyReleased(KeyEvent e) {}

}
