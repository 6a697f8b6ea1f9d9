/*
 * Implements an editor mode that draws a new branch message off an existing message in a sequence
 * diagram. When the mode is attached, it checks the first selected presentation; if that is a
 * message, it becomes the parent, and its first point and source presentation seed the new
 * message. Each mouse move records the presentation under the pointer as the target and recomputes
 * a rubber-band path from the start point to the pointer. A left release over a target builds a
 * MessagePresentation, fires a CreateBranchMessage command and re-seeds the state from the same
 * parent. A right press or Escape clears the figures and fires a switch back to the default
 * selection mode.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.BoundsHelper;
import unnamed.DiagramEditor;
import unnamed.ErrorHandler;
import unnamed.FigureBase;
import unnamed.RunnableActionEvent;
import unnamed.SequenceDiagram;
import unnamed.ShapeFig;

public class CreateBranchMessageMode extends DiagramMode  {

    /**
     * Preview path drawn through stateContext; reset swaps in a new figure with the same style
     * rather than clearing this one.
     */
    protected ShapeFig rubberBand;
    /**
     * Index 0 holds the source taken from the parent message. Index 1 holds the presentation under
     * the pointer, written by computePoints and cleared by reset.
     */
    protected JomtPresentation[] endPresentations;
    /**
     * Set only when the first selected presentation is a message; while it is null, canCreate is
     * false, so moves and releases do nothing.
     */
    protected MessagePresentation parentMessage = null;
    /**
     * First point of the parent message; every path that computePoints builds begins here.
     */
    protected Pnt2d startPoint;
    /**
     * A separate copy of startPoint, refreshed together with it by initFromMessage.
     */
    protected Pnt2d anchorPoint;

    /*
     * @see DiagramMode#attachEditor(DiagramEditor)
     */
    public void attachEditor(DiagramEditor editor) {
	super.attachEditor(editor);

	// Allocated here, so the mode must be attached before any event handler or reset touches
	// endPresentations.
	endPresentations = new JomtPresentation[2];
	rubberBand = new ShapeFig();
	// These style values match the ones reset uses, so a re-created band looks the same.
	rubberBand.setLineStyle(4);
	rubberBand.setStyle(1, 1);

	// Only the first entry is examined, so the editor's selection must hold at least one
	// presentation at this point.
	UPresentation[] presentations = this.editor.getPresentations();
	if (presentations[0] instanceof MessagePresentation) {
	    MessagePresentation message = 
		(MessagePresentation) presentations[0];
	    parentMessage = message;
            initFromMessage(message);
	}
        // Removes leftover figures so the rubber band is the only preview shown.
        stateContext.clearFigures();
	stateContext.addFigure(rubberBand);
    }

    /**
     * 引数のメッセージ情報を元に、自状態の初期化を行う
     * 
     * @param message
     */
    protected void initFromMessage(MessagePresentation message) {
        // A new point built from the parent's first point, so the branch starts exactly where the
        // parent message starts.
        startPoint = new Pnt2d(message.getAllPoints()[0]);
        anchorPoint = new Pnt2d(startPoint);
        // The parent's source becomes the branch's source; checkConnection later requires it to be
        // an ActivationPresentation.
        endPresentations[0] = (JomtPresentation) message.getSourcePresentation();
    }

    /*
    * @see java.awt.EventListener
    */
    public void mouseClicked(MouseEvent e) {
	// Clicks are only consumed; creation happens on release.
	e.consume();
    }

    /*
     * @see java.awt.EventListener
     */
    public void mouseEntered(MouseEvent e) {
	e.consume();
    }

    /*
     * @see java.awt.EventListener
     */
    public void mouseExited(MouseEvent e) {
	e.consume();
    }

    /*
     * @see java.awt.EventListener
     */
    public void mouseDragged(MouseEvent e) {
	e.consume();
    }

    /*
     * @see java.awt.EventListener
     */
    public void mouseMoved(MouseEvent e) {
	// No preview is drawn unless the diagram is a sequence diagram and a parent message exists.
	if (!canCreate()) {
	    return;
	}

	// Besides returning the path, computePoints overwrites endPresentations[1], which
	// mouseReleased relies on.
	Pnt2d[] points = computePoints(e);

	rubberBand.resetPoints(points);	
	editor.repaintCanvas();
        diagramPane.redrawOnScreen();
        e.consume();
    }

    /*
     * @see java.awt.EventListener
     */
    public void mousePressed(MouseEvent e) {
        // A right press cancels back to selection mode; any other press is only consumed.
        if (SwingUtilities.isRightMouseButton(e)) {
            cancelToSelection(e);
            return;
        }
	e.consume();
    }

    /*
     * @see java.awt.EventListener
     */
    public void mouseReleased(MouseEvent e) {
        // Only left releases act; other releases return without consuming the event.
        if (!SwingUtilities.isLeftMouseButton(e)) return;

	if (!canCreate()) {
	    return;
	}

	// With nothing under the pointer, the release only redraws the preview and the mode keeps
	// waiting instead of creating.
	if (endPresentations[1] == null) {
            stateContext.clearFigures();
	    stateContext.addFigure(rubberBand);
	    mouseMoved(e);
	    return;
	}

	finishEditing(e, true);

	// Creation comes before reset, because reset clears endPresentations and replaces the rubber
	// band that createBranchMessage reads.
	createBranchMessage(e);
	reset();
	diagramPane.repaint();
	e.consume();
    }

    /*
     * @see java.awt.EventListener
     */
    public void keyPressed(KeyEvent e) {
	e.consume();
    }

    /*
     * @see java.awt.EventListener
     */
    public void keyTyped(KeyEvent e) {
	e.consume();
    }

    /*
     * @see java.awt.EventListener
     */
    public void keyReleased(KeyEvent e) {
	// Escape cancels; every key release is consumed either way.
	if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
	    cancelToSelection(e);
	}
	e.consume();
    }

    /**
     * Actually executes the new branch message creation command.
     *
     * @param e the triggering event
     */
    public void createBranchMessage(MouseEvent e) {
	// Any id other than "VALID" is shown as an error dialog, and nothing is created.
	String errorID =
	    checkConnection(endPresentations[0], endPresentations[1]);
	if (!errorID.equals("VALID")) {
	    ErrorHandler.showMessage(ErrorHandler.mainWindow, errorID);
	    return;
	}
	JomtPresentation source = endPresentations[0];
	JomtPresentation target = endPresentations[1];

	MessagePresentation message = new MessagePresentation();
	// The message keeps only the interior points of the path. For example, a 3-point straight path
	// leaves just its bend, and a 5-point loop leaves its three inner corners.
	message.setPoints(trimEndPoints(rubberBand.getPoints()));
	
	// A classifier-role source takes the parent message's source end point; a classifier-role
	// target gets its end set to (0, 0).
	if (source instanceof ClassifierRolePresentation) {
	    Pnt2d pnt = parentMessage.getSourceEndPnt();
	    message.setSourceEnd( pnt.x, pnt.y );
	}
	if (target instanceof ClassifierRolePresentation) {
	    message.setTargetEnd(0.0, 0.0);
	}
	diagramPane.updateAll();
	// Depth is one less than the diagram's current minimum.
	message.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2()) - 1);

	CreateBranchMessageCommand innerCmd = new CreateBranchMessageCommand();
	innerCmd.setMessage(message);
	innerCmd.setTarget(target);
	innerCmd.setSource(source);
	innerCmd.setDiagram(editor.getDiagram2());
	innerCmd.setParentMessage(parentMessage);
	// The command gets the full point list, endpoints included, unlike the trimmed list set on the
	// message.
	innerCmd.setPoints(toList(rubberBand.getPoints()));
	innerCmd.setShiftDown(e.isShiftDown());
	if (e.isShiftDown()) {
            stateContext.clearFigures();
	    stateContext.addFigure(rubberBand);
	}
	// The command is not run here; it is handed to listeners under the name "CreateBranchMessage",
	// with the source, id and modifiers of the triggering event.
	fireActionEvent(new RunnableActionEvent(e.getSource(),
	                                          e.getID(),
	                                          "CreateBranchMessage",
	                                          innerCmd,
	                                          e.getModifiers()));
    }

    /**
     * Returns "VALID" only when the source is an activation, the target is a classifier role or an
     * activation, and the parent is not a return message. A return-message parent replaces any
     * earlier error id with "ParentMessageInvalid".
     */
    protected String checkConnection(
        UPresentation source, UPresentation target) {
        String errorID = "VALID";
        if ( !(endPresentations[0] instanceof ActivationPresentation) ||
           (
              !(endPresentations[1] instanceof ClassifierRolePresentation) &&
              !(endPresentations[1] instanceof ActivationPresentation)
           )
          ){
              errorID = "MessageInvalid";
        }
        if ( parentMessage.isReturnMsgPresentation() ){
            errorID = "ParentMessageInvalid";
        }
        return errorID;
    }

    /**
     * Returns the editablePoint list without the two endpoints.
     * 
     * @param points the raw point list
     *
     * @return Pnt2d[] the trimmed list
     */
    private Pnt2d[] trimEndPoints(Pnt2d[] points) { 
	// The result is two elements shorter, and element i is input element i+1; 5 points give 3,
	// taken from input indexes 1 to 3.
	Pnt2d[] newPoints = new Pnt2d[points.length - 2];

	for (int i = 0; i < newPoints.length; i++) {
	    newPoints[i] = points[i + 1];
	}
	return newPoints;
    }

    /**
     * Returns a list of the Point objects contained in points.
     * 
     * @param points the Pnt2d array
     * 
     * @return List the generated list
     */
    private List toList(Pnt2d[] points) {
	// Keeps the input order, with the same Pnt2d objects as the array.
	List points2 = new ArrayList();
	for (int i = 0; i < points.length; i++) {
	    points2.add(points[i]);
	}

	return points2;
    }

    /**
     * Delete current rubber band and issue new
     * command to return to selection mode.
     *
     * @param e the triggering event
     */
    private void cancelToSelection(InputEvent e) {
        // Removes the preview and resets state before listeners are asked to switch to the default
        // selection mode.
        stateContext.clearFigures();
	reset();
	diagramPane.repaint();
	fireActionEvent(new RunnableActionEvent(e.getSource(),
	                                          e.getID(),
	                                          "DefaultSelectionMode",
	                                          new DefaultSelectionModeCommand(),
	                                          e.getModifiers()));
    }

    /**
     * Clears stored state.
     */
    protected void reset() {
	// Guarded because rubberBand exists only after attachEditor; the band is replaced with a
	// freshly styled figure rather than emptied.
	if (rubberBand != null) {
            stateContext.clearFigures();
	    rubberBand = new ShapeFig();
	    rubberBand.setLineStyle(4);
	    rubberBand.setStyle(1, 1);
	}
	endPresentations[0] = null;
	endPresentations[1] = null;
        // Re-seeding restores startPoint and endPresentations[0], so another branch can start from
        // the same parent.
        if (parentMessage != null) {
            initFromMessage(parentMessage);
        }
    }

    /**
     * Converts the pointer to model coordinates and stores the first editable presentation under
     * it as the target. The path shape depends on whether the source and target resolve to the
     * same presentation.
     */
    protected Pnt2d[] computePoints(MouseEvent e) {
	double pntX = selection.screenToModelX(e.getX());
	double pntY = selection.screenToModelY(e.getY());
	Pnt2d pnt = new Pnt2d(pntX, pntY);
	
	List list = findPresentationsAt(e, FigureBase.editableBits);
	endPresentations[1] = getFirstPresentation(list);

	Pnt2d[] points = null;
	// All horizontal segments sit one default branch height below the start; from a start at y=50
	// with height 10, they lie at y=60.
	double targetY = startPoint.y + MessagePresentation.getBranchMessageDefaultHeight();

	// Activations are compared through their fathers, so two activations with the same father
	// count as a self-message.
	if ( resolveFather((UPresentation) endPresentations[0]) ==
             resolveFather((UPresentation) endPresentations[1]) ) {
		double sizeX = MessagePresentation.getSelfMessageDefaultWidth();
		double sizeY = MessagePresentation.getSelfMessageDefaultHeight();
		double targetX = startPoint.x + MessagePresentation.getBranchMessageDefaultWidth();
		// Self-message loop. With start (100,50), branch width 20, branch height 10, self width
		// 30, self height 15 and pointer x 90, the path is (100,50), (120,60), (150,60), (150,75),
		// (90,75).
		points = new Pnt2d[5];
		points[0] = startPoint;
		points[1] = new Pnt2d(targetX, targetY);
		points[2] = new Pnt2d(targetX + sizeX, targetY);
		points[3] = new Pnt2d(targetX + sizeX, targetY + sizeY);
		points[4] = new Pnt2d(pnt.x, targetY + sizeY);
	} else {
		points = new Pnt2d[3];
		points[0] = startPoint;
		// The bend goes toward the pointer's side. With start (100,50), width 20, height 10 and
		// pointer x 60, the path is (100,50), (80,60), (60,60).
		if ( pnt.x >= startPoint.x ) {
			points[1] = new Pnt2d(startPoint.x + MessagePresentation.getBranchMessageDefaultWidth(), targetY);
		} else {
			points[1] = new Pnt2d(startPoint.x - MessagePresentation.getBranchMessageDefaultWidth(), targetY);
		}
		points[2] = new Pnt2d(pnt.x, targetY);
	}
	return points;
    }

    /**
     * True only for a sequence diagram with a parent message present.
     */
    private boolean canCreate() {
	if (!(editor.getDiagram2() instanceof SequenceDiagram) ||
	    parentMessage == null) {
	    return false;
	} else {
	    return true;
	}
    }

    /**
     * An activation is replaced by its father; any other value, null included, is returned
     * unchanged.
     */
    private UPresentation resolveFather( UPresentation source ){
        UPresentation result = source;
        if( source instanceof ActivationPresentation)
            result = ((ActivationPresentation)source).getFather();
        return result;
    }
}
