/*
 * Mouse-driven placement of a new instance on a diagram. While the pointer moves, the highlight
 * field tracks the rectangle figure under it together with the preview outline. On left-button
 * release a presentation is placed at the model-space point, nested into the highlighted figure if
 * there is one, and passed in a CreateInstanceCommand through an action event. Subclasses supply
 * the command, the figure and the command name.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.BoundsHelper;
import unnamed.RectFigure;
import unnamed.RunnableActionEvent;
import unnamed.Diagram;

abstract public class CreateInstanceMode extends DiagramMode {

    /**
     * Rectangle figure under the pointer that will contain the new instance; null means diagram
     * level.
     */
    protected RectPresentation highlight = null;
    /**
     * Preview outline, added to the view when the pointer enters and removed when it exits.
     */
    protected RectFigure previewBounds = new RectFigure(0d, 0d, 0d, 0d);

    public CreateInstanceMode() {
        previewBounds.setLineStyle(3);
        previewBounds.setLineWidth(2);
        previewBounds.setFillStyle(0);
    }

    public void mouseClicked(MouseEvent aEvent) {

        aEvent.consume();
    }

    public void mouseReleased(MouseEvent aEvent) {
        // Only the left button places an instance.
        if (!SwingUtilities.isLeftMouseButton(aEvent)) return;
        finishEditing(aEvent, false);
        diagramPane.updateAll();
        CreateInstanceCommand command = createCommand();
        LabelPresentation presentation = createPresentation();
        // The drop point is converted from screen pixels to model coordinates before placing.
        double x = selection.screenToModelX(aEvent.getX());
        double y = selection.screenToModelY(aEvent.getY());
        Pnt2d location = new Pnt2d(x, y);
        placePresentation(presentation, location);

        Diagram diagram = editor.getDiagram2();
        // The depth set by placePresentation is replaced here: one less than the diagram minimum
        // at top level, or one less than the container's depth, e.g. a container at depth 7 puts
        // the new figure at 6.
        if (highlight == null) {
            presentation.setDepth(BoundsHelper.getMinDepth(diagram) - 1);
            command.setContainer((JomtPresentation) null);
        } else {

            presentation.setDepth(highlight.getDepth() - 1);
            command.setContainer(highlight);
        }
        command.setPresentation(presentation);
        command.setView(editor.getDiagram2());
        command.setKeepSelection(aEvent.isShiftDown());
        fireActionEvent(new RunnableActionEvent(
            aEvent.getSource(),
            aEvent.getID(),
            getCommandName(),
            command,
            aEvent.getModifiers()));
        aEvent.consume();
        // With Shift held, the highlight and preview are reset and the preview is shown again so
        // another instance can be placed; the same Shift state becomes the command's
        // keep-selection flag.
        stateContext.clearFigures();
        if (aEvent.isShiftDown()) {
            highlight = null;
            previewBounds.setBounds(0d, 0d, 0d, 0d);
            stateContext.addFigure(previewBounds);
        }
    }

    protected void placePresentation(
        LabelPresentation presentation,
        Pnt2d location) {
        presentation.setLocation(location);
        presentation.setDepth(
            BoundsHelper.getMinDepth(editor.getDiagram2()) - 1);
    }

    abstract protected CreateInstanceCommand createCommand();

    abstract protected LabelPresentation createPresentation();

    abstract protected String getCommandName();

    public void mousePressed(MouseEvent aEvent) {
        if (SwingUtilities.isRightMouseButton(aEvent)) return;
        aEvent.consume();
    }

    public void mouseEntered(MouseEvent aEvent) {
        stateContext.addFigure(previewBounds);
        aEvent.consume();
    }

    public void mouseExited(MouseEvent aEvent) {
        stateContext.removeFigure(previewBounds);
        aEvent.consume();
    }

    /**
     * Dragging is handled as plain movement unless the right button is down.
     */
    public void mouseDragged(MouseEvent aEvent) {
        if (SwingUtilities.isRightMouseButton(aEvent)) return;
        mouseMoved(aEvent);
    }

    public void mouseMoved(MouseEvent aEvent) {

        double x = selection.screenToModelX(aEvent.getX());
        double y = selection.screenToModelY(aEvent.getY());
        Pnt2d point = new Pnt2d(x, y);
        // The returned figure replaces the highlight; the preview outline is passed along with the
        // current point.
        highlight = updateRectTarget(highlight, previewBounds, point);

        aEvent.consume();
    }

    public void keyTyped(KeyEvent aEvent) {
    }

    public void keyPressed(KeyEvent aEvent) {
    }

    public void keyReleased(KeyEvent aEvent) {
    }

}
