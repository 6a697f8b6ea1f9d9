/*
 * Handles mouse input while the user places a final state. Moving or dragging updates the hovered
 * composite state and swimlane, and the preview rectangle is shown while the cursor is inside the
 * pane. Releasing the left button builds a default-sized FinalStatePresentation at the click and
 * picks its depth from the state under the click. It then configures a CreateFinalStateCommand and
 * fires it as a RunnableActionEvent instead of running it here. Holding Shift keeps the mode ready
 * for another placement.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.FinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.AbstractTextNode;
import unnamed.BoundsHelper;
import unnamed.CompositeState;
import unnamed.DiagramKind;
import unnamed.RectFigure;
import unnamed.RunnableActionEvent;
import unnamed.StateFinder;

/**
 * ADのファイナルステートのプレゼンテーションを作成するモードです。
 *
 */
public class CreateFinalStateMode extends DiagramMode {

    /**
     * Starts with zero size; depth 3, line width 2 and line style 0 are set once in the
     * constructor.
     */
    private RectFigure previewRect;
    /**
     * Rewritten on every move and read again on release, where it becomes the command's parent
     * state.
     */
    private CompositeState hoverState = null;
    //スイムレーン内にカーソルが存在するかチェック用(前回)
    public SwimlanePresentation hoverSwimlane = null;

    /**
     * コンストラクターです。
     */
    public CreateFinalStateMode() {
        previewRect = new RectFigure(0.0, 0.0, 0.0, 0.0);
        previewRect.setDepth(3);
        previewRect.setLineWidth(2);
        previewRect.setLineStyle(0);
    }

    /**
     * マウスクリック時の処理をします。
     * @param e マウスイベント
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * マウスボタンをリリースした時の処理をします。
     * ファイナルステートを作成し処理を終了します。
     * @param e マウスイベント
     */
    public void mouseReleased(MouseEvent e) {
        // Only the left button places a state.
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        // A text edit still open on the canvas is committed and closed first, and focus goes back
        // to the diagram pane, before the new state is built.
        AbstractTextNode node = editor.getEditingElement();
        if (node != null) {
            commitTextEdit(e, node);
            node.setEditing(false);
            diagramPane.requestFocus();
        }
        editor.repaintCanvas();

        CreateFinalStateCommand command = new CreateFinalStateCommand();
        FinalStatePresentation presentation = new FinalStatePresentation();
        // The click is converted to model coordinates before it becomes the presentation's
        // location.
        double x = selection.screenToModelX(e.getX());
        double y = selection.screenToModelY(e.getY());
        Pnt2d loc = new Pnt2d(x, y);
        presentation.setWidth(presentation.getDefaultWidth());
        presentation.setHeight(presentation.getDefaultHeight());
        presentation.setLocation(loc);

        DiagramKind diagram = (DiagramKind) editor.getDiagram2();
        //クリックされた位置に存在するコンポジットステートの深さを得る
        hoverState = StateFinder.findStateAt(diagram, loc);
        CompositeState top = (CompositeState)(diagram.getStateMachine()).getTop();
        // If the state under the click is the state machine's top state, the presentation gets one
        // less than the diagram's smallest depth, e.g. 4 when that minimum is 5. Otherwise it gets
        // one less than the depth of that composite state's first presentation.
        if (hoverState == top) {
            presentation.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2()) - 1);
        } else {
            presentation.setDepth(((CompositeStatePresentation)(hoverState.getPresentations().get(0))).getDepth() - 1);
        }

        command.setPresentation(presentation);
        command.setDiagram(editor.getDiagram2());
        command.setShiftPressed(e.isShiftDown());
        // Passing the hovered state means the command skips its own parent lookup.
        command.setParentState(hoverState);

        // The command travels inside an event named CreateFinalState and is handed on through
        // fireActionEvent rather than performed here.
        RunnableActionEvent action = new RunnableActionEvent(e.getSource(), e.getID(),
                    "CreateFinalState", command, e.getModifiers());
        fireActionEvent(action);

        // All preview figures are removed. With Shift held, the hover targets are cleared and a
        // zero-size preview is added back so the next move can draw it; otherwise no preview
        // remains.
        stateContext.clearFigures();
        if (e.isShiftDown()) {
            hoverState = null;
            hoverSwimlane = null;
            previewRect.setBounds(0.0, 0.0, 0.0, 0.0);
            stateContext.addFigure(previewRect);
        }
        e.consume();
    }

    /**
     * マウスボタンが押された時の処理をします。
     * @param e マウスイベント
     */
    public void mousePressed(MouseEvent e) {
        // Right-button presses are left unconsumed so other handlers can react; all other presses
        // are consumed.
        if (SwingUtilities.isRightMouseButton(e)) {
            return;
        }
        e.consume();
    }

    /**
     * マウスカーソルがエディターペインに入ったときの処理をします。
     * プレビューを表示します。
     * @param e マウスイベント
     */
    public void mouseEntered(MouseEvent e) {
       stateContext.addFigure(previewRect);
       e.consume();
    }

    /**
     * マウスカーソルがエディターペインを出たときの処理をします。
     * プレビューを非表示にします。
     * @param e マウスイベント
     */
    public void mouseExited(MouseEvent e) {
       stateContext.removeFigure(previewRect);
       e.consume();
    }

    /**
     * マウスドラッグ時の処理をします。
     * @param e マウスイベント
     */
    public void mouseDragged(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            return;
        }
        // Dragging with any button but the right one is handled as a move, so the preview follows
        // the cursor.
        mouseMoved(e);
    }

    /**
     * マウスカーソルを移動した時の処理をします。
     * プレビューを移動します。
     * @param e マウスイベント
     */
    public void mouseMoved(MouseEvent e) {
        double x = selection.screenToModelX(e.getX());
        double y = selection.screenToModelY(e.getY());
        // Each update receives the previous target and returns the current one, which is stored
        // for the next event.
        hoverState = updateStateTarget(hoverState, previewRect, x, y);
        hoverSwimlane = updateSwimlaneTarget(hoverSwimlane, previewRect, x, y);
        e.consume();
    }

    /**
     * キーType時の処理をします。
     * @param e キーイベント
     */
    public void keyTyped(KeyEvent e) {
    }

    /**
     * キーPress時の処理をします。
     * @param e キーイベント
     */
    public void keyPressed(KeyEvent e) {
    }

    /**
     * キーReleace時の処理をします。
     * @param e キーイベント
     */
    public void keyReleased(KeyEvent e) {
    }
}
