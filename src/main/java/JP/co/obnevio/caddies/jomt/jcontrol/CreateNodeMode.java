/*
 * Drawing mode for nodes. Releasing the left button builds a CreateNodeCommand with a new
 * NodePresentation placed at the pointer and fires it as the action "CreateNode". Enter and exit
 * events are consumed, and no presentation is accepted as a container, so nodes are never nested
 * by this mode.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.BoundsHelper;
import unnamed.RunnableActionEvent;

/**
* ノード生成（作図その１）モード
*/
public class CreateNodeMode extends CreateClassifierMode {

	/* (非 Javadoc)
	 * @see JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierMode#createCommand()
	 */
	protected CreateClassifierCommand createCommand() {
		return new CreateNodeCommand();
	}

	/* (非 Javadoc)
	 * @see JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierMode#createPresentation()
	 */
	protected LabelPresentation createLabel() {
		return new NodePresentation();
	}

	/* (非 Javadoc)
	 * @see JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierMode#getModeName()
	 */
	protected String getCommandName() {
		return "CreateNode";
	}

	public void mouseReleased(MouseEvent evt) {
		// Releases of any other button are ignored and the event is left unconsumed.
		if (!SwingUtilities.isLeftMouseButton(evt)) {
			return;
		}
		// Any pending edit is finished and the canvas repainted before the new node is prepared.
		finishEditing(evt, false);
		editor.repaintCanvas();

		CreateClassifierCommand command = createCommand();
		LabelPresentation component = createLabel();
		// Pointer coordinates are converted from screen to model space through the selection
		// before placement.
		double x = selection.screenToModelX(evt.getX());
		double y = selection.screenToModelY(evt.getY());
		placeLabel(component, new Pnt2d(x, y));
		// The node goes one level below the smallest depth on the diagram; for example, a minimum
		// of 0 gives -1.
		int depth = BoundsHelper.getMinDepth(editor.getDiagram2()) - 1;
		component.setDepth(depth);
		// No container presentation is given, and the shift state decides the dirty flag.
		command.setContainer((JomtPresentation) null);
		command.setPresentation((UPresentation) component);
		command.setDiagram(editor.getDiagram2());
		command.setDirty(evt.isShiftDown());
		// The command travels inside a RunnableActionEvent with the mouse modifiers instead of
		// being performed here.
		fireActionEvent(new RunnableActionEvent(evt.getSource(), evt.getID(), getCommandName(), command, evt.getModifiers()));
		evt.consume();
	}

	public void mouseEntered(MouseEvent evt) {
		evt.consume();
	}

	public void mouseExited(MouseEvent evt) {
		evt.consume();
	}

	protected boolean isAcceptablePresentation(JomtPresentation c) {
		return false;
	}

}
