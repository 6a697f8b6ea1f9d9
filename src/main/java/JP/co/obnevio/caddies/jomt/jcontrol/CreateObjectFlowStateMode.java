/*
 * Places an object flow state node where the left button is released and fires a
 * CreateObjectFlowState event carrying a CreateObjectFlowStateCommand. While the pointer moves,
 * the swimlane under it is tracked and a dashed feedback rectangle is updated. The figure is added
 * when the pointer enters the canvas and removed when it leaves. Holding shift on release keeps
 * the mode ready for another placement by resetting the tracked swimlane and re-adding an empty
 * feedback figure.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.AbstractTextNode;
import unnamed.BoundsHelper;
import unnamed.RectFigure;
import unnamed.RunnableActionEvent;

public class CreateObjectFlowStateMode extends DiagramMode {
    private final double defaultWidth = 50.0;
    private final double defaultHeight = 50.0;
    /**
     * Swimlane currently under the pointer, replaced on each move by updateSwimlaneTarget and
     * cleared after a shift release; the command finds its own partition from the location.
     */
    public SwimlanePresentation swimlane = null;
    /**
     * Starts with zero size and is drawn with a 3-unit dashed line on layer 0.
     */
    private RectFigure feedbackRect = new RectFigure(0.0, 0.0, 0.0, 0.0);

    public CreateObjectFlowStateMode() {
        super();
        feedbackRect.setLineWidth(3);
        feedbackRect.setDashUnit(2);
        feedbackRect.setLayer(0);
    }

    public void mouseClicked(MouseEvent e) {
        e.consume();
    }

    public void mouseReleased(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e))
            return;

        AbstractTextNode editor2 = editor.getEditingElement();
        if (editor2 != null) {
            commitTextEdit(e, editor2);
            editor2.setEditing(false);

            // Move focus back to the diagram pane.
            diagramPane.requestFocus();
        }

        editor.repaintCanvas();
        CreateObjectFlowStateCommand command =
            new CreateObjectFlowStateCommand();
        ObjectFlowStatePresentation node = new ObjectFlowStatePresentation();

        double x = selection.screenToModelX(e.getX());
        double y = selection.screenToModelY(e.getY());
        Pnt2d defaultLocation = new Pnt2d(x, y);

        double width = defaultWidth;
        double height = defaultHeight;

        node.setWidth(width);
        node.setHeight(height);
        node.setLocation(defaultLocation);
        // One less than the diagram's smallest depth, so the new node's depth is below every
        // existing element's.
        node.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2()) - 1);

        command.setPresentation(node);
        command.setDiagram(editor.getDiagram2());
        command.setShiftDown(e.isShiftDown());

        fireActionEvent(
            new RunnableActionEvent(
                e.getSource(),
                e.getID(),
                "CreateObjectFlowState",
                command,
                e.getModifiers()));

        // All feedback figures are removed after firing; without shift, the rectangle only returns
        // on the next mouseEntered.
        stateContext.clearFigures();
        if (e.isShiftDown()) {
            swimlane = null;
            feedbackRect.setBounds(0.0, 0.0, 0.0, 0.0);
            stateContext.addFigure(this.feedbackRect);
        }

        e.consume();
    }

    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e))
            return;
        e.consume();
    }

    public void mouseEntered(MouseEvent e) {
        stateContext.addFigure(this.feedbackRect);
        e.consume();
    }

    public void mouseExited(MouseEvent e) {
        stateContext.removeFigure(this.feedbackRect);
        e.consume();
    }

    public void mouseDragged(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e))
            return;
        e.consume();
    }

    public void mouseMoved(MouseEvent e) {
        double x = selection.screenToModelX(e.getX());
        double y = selection.screenToModelY(e.getY());
        swimlane = updateSwimlaneTarget(swimlane, feedbackRect, x, y);
        e.consume();
    }

    /**
     * Key events are left unconsumed in this mode.
     */
    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }
}
