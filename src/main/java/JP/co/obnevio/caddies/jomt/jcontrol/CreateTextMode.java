/*
 * Editor mode that places a new text box where the left mouse button is released. The release
 * finishes any open text edit and builds a 150 by 10 TextPresentation holding NewText at the model
 * point, with its depth one below the diagram's minimum depth. It then fires a CreateText action
 * event carrying a CreateTextCommand. All other handlers consume their events, except that
 * right-button presses and drags are left to propagate.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.AbstractTextNode;
import unnamed.BoundsHelper;
import unnamed.RunnableActionEvent;

public class CreateTextMode extends DiagramMode {

    public void mouseClicked(MouseEvent event) {
        event.consume();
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

        CreateTextCommand cmd
        = new CreateTextCommand();

        //クリック位置を加味
        double x = selection.screenToModelX(event.getX());
        double y = selection.screenToModelY(event.getY());

        // Fixed initial size; the location is the release point converted to model coordinates.
        double width = 150.0;
        double height = 10.0;
        Pnt2d start = new Pnt2d(x, y);
        TextPresentation presentation = new TextPresentation();
        presentation.setWidth(width);
        presentation.setHeight(height);
        presentation.setLocation(start);
        presentation.setText("NewText");
        // Example: with a minimum depth of 5 in the diagram, the text gets depth 4.
        presentation.setDepth(BoundsHelper
            .getMinDepth(editor.getDiagram2()) - 1);

        editor.repaintCanvas();

        cmd.setPresentation(presentation);
        cmd.setShiftPressed(event.isShiftDown());
        cmd.setElement(editor.getDiagram2());

        fireActionEvent(
            new RunnableActionEvent(
                  event.getSource(),
                  event.getID(),
                  "CreateText",
                  cmd,
                  event.getModifiers()));

        event.consume();
    }

    public void mousePressed(MouseEvent event) {
        if (SwingUtilities.isRightMouseButton(event)) {
            // 右ボタンの場合は、何もせずにマウスイベントを伝播させる。
            return;
        }

        // それ以外のマウス操作ではイベントを消費する。
        event.consume();
    }

    public void mouseEntered(MouseEvent event) {
        event.consume();
    }

    public void mouseExited(MouseEvent event) {
        event.consume();
    }

    public void mouseDragged(MouseEvent event) {
        if (SwingUtilities.isRightMouseButton(event)) {
            // 右ボタンの場合は、何もせずにマウスイベントを伝播させる。
            return;
        }

        event.consume();
    }

    public void mouseMoved(MouseEvent event) {
        event.consume();
    }

    /**
     * Key events are consumed as well, unlike the empty key handlers of the swimlane and
     * termination modes.
     */
    public void keyTyped(KeyEvent event) {
        event.consume();
    }

    public void keyPressed(KeyEvent event) {
        event.consume();
    }

    public void keyReleased(KeyEvent event) {
        event.consume();
    }

}
