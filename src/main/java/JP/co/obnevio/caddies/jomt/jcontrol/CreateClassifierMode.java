/*
 * Base mode for placing a classifier with a click. Moves and drags convert the pointer to model
 * coordinates and pass the current target and the highlight frame to updateRectTarget, which
 * returns the new target. isAcceptablePresentation limits targets to package and component
 * presentations. On a left release, the subclass supplies a new command and label; the label is
 * placed at the click and the command is fired under the subclass's name. Any chosen target
 * becomes the command's container and decides the label's depth. The highlight frame is added on
 * entering the canvas and removed on leaving it.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.BoundsHelper;
import unnamed.Diagram;
import unnamed.RectFigure;
import unnamed.RunnableActionEvent;

/**
 * Abstract mode that handles a UML classifier creation operation.  Allows the
 * user to place a classifier either on a diagram or into a package or component.
 *
 * @see CreateClassifierCommand
 */
public abstract class CreateClassifierMode extends DiagramMode {

    /**
     * Last container found under the pointer, or null; read on release to choose the container and
     * the depth.
     */
    protected RectPresentation targetPresentation = null;
    private RectFigure highlightFrame;

    /**
     * Called once per left release, so each placement gets its own command object.
     */
    protected abstract CreateClassifierCommand createCommand();

    protected abstract LabelPresentation createLabel();

    protected abstract String getCommandName();

    public CreateClassifierMode() {
	super();

	// Starts as an empty rectangle at the origin and is handed to updateRectTarget on every move.
	highlightFrame = new RectFigure(0.0, 0.0, 0.0, 0.0);
	highlightFrame.setLineStyle(3);
	highlightFrame.setLineWidth(2);
	highlightFrame.setLineColor(0);
    }

    /*
     * @see java.awt.EventListener
     */
    public void mouseClicked(MouseEvent e) {
	e.consume();
    }

    /*
     * @see java.awt.EventListener
     */
    public void mouseReleased(MouseEvent e) {

        // Non-left releases are ignored and left unconsumed.
        if (!SwingUtilities.isLeftMouseButton(e))  return;

    	finishEditing(e, false);
        diagramPane.updateAll();

	CreateClassifierCommand command = createCommand();
	LabelPresentation label = createLabel();

	double clickX = selection.screenToModelX(e.getX());
	double clickY = selection.screenToModelY(e.getY());

	// The depth that placeLabel sets is overwritten just below. With a diagram minimum of 10 and a
	// target at depth 4, the label gets 3; with no target, it gets 9.
	placeLabel(label, new Pnt2d(clickX, clickY));
	Diagram diagram = editor.getDiagram2();
	if (targetPresentation == null) {
	    label.setDepth(BoundsHelper.getMinDepth(diagram) - 1);
	    command.setContainer((JomtPresentation) null);
	} else {
	    label.setDepth(targetPresentation.getDepth() - 1);
	    command.setContainer(targetPresentation);
	}
	command.setPresentation((UPresentation) label);
	command.setDiagram(editor.getDiagram2());
	// The Shift state becomes the command's dirty flag, which finish2 passes to the toolbar's
	// lock-state update.
	command.setDirty(e.isShiftDown());
	fireActionEvent(new RunnableActionEvent(e.getSource(),
	                                          e.getID(),
	                                          getCommandName(),
	                                          command,
	                                          e.getModifiers()));

	e.consume();

        // After firing, the figures are cleared. With Shift held, the target is dropped and the
        // highlight frame is emptied and added back for the next placement.
        stateContext.clearFigures();
	if (e.isShiftDown()) {
	    targetPresentation = null;
	    highlightFrame.setBounds(0.0, 0.0, 0.0, 0.0);
	    stateContext.addFigure(highlightFrame);
	}
    }

    /**
     * Hook for subclasses; the default sets the location to the point and the depth to one below
     * the diagram's minimum.
     */
    protected void placeLabel(
        LabelPresentation location,  Pnt2d pnt) {
            location.setLocation(pnt);
            location.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2()) - 1);
    }

    /*
     * @see java.awt.EventListener
     */
    public void mousePressed(MouseEvent e) {
        // Right presses return without consuming the event.
        if (SwingUtilities.isRightMouseButton(e)) return;
	e.consume();
    }
    
    /*
     * @see java.awt.EventListener
     */
    public void mouseEntered(MouseEvent e) {        
	stateContext.addFigure(highlightFrame);
	e.consume();
    }
    
    /*
     * @see java.awt.EventListener
     */
    public void mouseExited(MouseEvent e) {
	stateContext.removeFigure(highlightFrame);
	e.consume();
    }
    
    /*
     * @see java.awt.EventListener
     */
    public void mouseDragged(MouseEvent e) {
        // Right-button drags are ignored; other drags act as moves, so the target follows the
        // pointer while a button is held.
        if (SwingUtilities.isRightMouseButton(e)) return;
	mouseMoved(e);
    }
    
    /*
     * @see java.awt.EventListener
     */
    public void mouseMoved(MouseEvent e) {

	double clickX = selection.screenToModelX(e.getX());
	double clickY = selection.screenToModelY(e.getY());

	Pnt2d pnt = new Pnt2d(clickX, clickY);
	targetPresentation =
	    updateRectTarget(targetPresentation,
					        highlightFrame, pnt);
	e.consume();
    }
    
    /*
     * @see java.awt.EventListener
     */
    public void keyTyped(KeyEvent e) {
    }
    
    /*
     * @see java.awt.EventListener
     */
    public void keyPressed(KeyEvent e) {
    }
    
    /*
     * @see java.awt.EventListener
     */
    public void keyReleased(KeyEvent e) {
    }

    /*
     * @see DiagramMode#isAcceptablePresentation(JomtPresentation)
     */
    protected boolean isAcceptablePresentation(
				JomtPresentation presentation) {
        // Only packages and components qualify, so no other shape under the pointer can become a
        // container.
        if (presentation instanceof PackagePresentation
        || presentation instanceof ComponentPresentation) {
	    return true;
        }
        return false;
    }
}
