/*
 * Editor mode that requests a termination mark on the lifeline under the cursor when the left
 * button is released over a sequence diagram. The release finishes any open text edit, finds the
 * lifeline at the model point and sizes a 20 by 20 TerminationPresentation. It centres that
 * presentation on the lifeline's lower end, then fires a CreateTermination action event carrying a
 * CreateTerminationCommand. The other mouse handlers only consume events, except that a
 * right-button press or drag is left to propagate; the key handlers do nothing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.AbstractTextNode;
import unnamed.MessageNumbering;
import unnamed.RunnableActionEvent;
import unnamed.SequenceDiagram;

public class CreateTerminationMode extends DiagramMode {
    private final double defaultWidth = 20.0;
    private final double defaultHeight = 20.0;
    /**
     * Lifeline found at the last release, or null. createLocation reads it, and the command
     * receives it and creates nothing when it is null.
     */
    public ClassifierRolePresentation role = null;

    /**
     * {@inheritDoc}
     */
    public void mouseClicked(MouseEvent event) {
    }

    /**
     * {@inheritDoc}
     */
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
        CreateTerminationCommand cmd
        = new CreateTerminationCommand();
        TerminationPresentation element = new TerminationPresentation();

        //クリック位置
        double x = selection.screenToModelX(event.getX());
        double y = selection.screenToModelY(event.getY());
        final Pnt2d start = new Pnt2d(x, y);

        // Must be set before createLocation is called below, because that method reads this field.
        role = MessageNumbering.findLifelineAt(
            (SequenceDiagram) editor.getDiagram2(), start);

        element.setWidth(defaultWidth);
        element.setHeight(defaultHeight);
        element.setLocation(createLocation(defaultWidth, defaultHeight));
        cmd.setPresentation(element);
        cmd.setElement(editor.getDiagram2());
        cmd.setShiftPressed(event.isShiftDown());
        cmd.setClassifierRole(role);

        fireActionEvent(
            new RunnableActionEvent(
                  event.getSource(),
                  event.getID(),
                  "CreateTermination",
                  cmd,
                  event.getModifiers()));

        event.consume();
        stateContext.clearFigures();
        if (event.isShiftDown()) {
        }
    }

    /**
     * Centres a box of the given size on the bottom end of the role's lifeline. With lifeline x
     * 100, y 40 and length 300, a 20 by 20 box lands at (90, 330). Without a role the box is
     * placed at the origin.
     */
    protected Pnt2d createLocation(double width, double height) {
        double locX, locY;
        locX = locY = 0d;
        //先の下端点
        if (role != null) {
            locX = role.getLifelineLocX() - width / 2;
            locY = role.getLifelineLocY() + role.getLifelineLength() - height / 2;
        }
        return new Pnt2d(locX, locY);

    }

    /**
     * {@inheritDoc}
     */
    public void mousePressed(MouseEvent event) {
        if (SwingUtilities.isRightMouseButton(event)) {
            // 右ボタンの場合は、何もせずにマウスイベントを伝播させる。
            return;
        }

        // それ以外のマウス操作ではイベントを消費する。
        event.consume();
    }

    /**
     * {@inheritDoc}
     */
    public void mouseEntered(MouseEvent event) {
        event.consume();
    }

    /**
     * {@inheritDoc}
     */
    public void mouseExited(MouseEvent event) {
        event.consume();
    }

    /**
     * {@inheritDoc}
     */
    public void mouseDragged(MouseEvent event) {
        if (SwingUtilities.isRightMouseButton(event)) {
            // 右ボタンの場合は、何もせずにマウスイベントを伝播させる。
            return;
        }

        // A drag with any other button is treated as a move, which only consumes it.
        mouseMoved(event);
    }

    /**
     * {@inheritDoc}
     */
    public void mouseMoved(MouseEvent event) {
        event.consume();
    }

    /**
     * {@inheritDoc}
     */
    public void keyTyped(KeyEvent event) {}

    /**
     * {@inheritDoc}
     */
    public void keyPressed(KeyEvent event) {}

    /**
     * {@inheritDoc}
     */
    public void keyReleased(KeyEvent event) {}


}
