/*
 * Drawing mode for node instances. Releasing the left button builds a CreateNodeInstanceCommand
 * with a new node-instance label placed at the pointer and fires it as the action
 * "CreateNodeInstance". Enter and exit events are consumed, and no presentation is accepted as a
 * container.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.InstancePresentations;
import unnamed.BoundsHelper;
import unnamed.RunnableActionEvent;

/**
* ノードインスタンス作成（作図その１）モード
*/
public class CreateNodeInstanceMode extends CreateInstanceMode {

	protected CreateInstanceCommand createCommand() {
		return new CreateNodeInstanceCommand();
	}
	
	protected LabelPresentation createPresentation() {
		NodeInstancePresentation c = new NodeInstancePresentation();
		InstancePresentations.applyNodeInstanceVisibility(c);
		return c;
	}

	protected String getCommandName() {
		return "CreateNodeInstance";
	}

	public void mouseReleased(MouseEvent evt) {
		// Releases of any other button are ignored and the event is left unconsumed.
		if (!SwingUtilities.isLeftMouseButton(evt)) {
			return;
		}
		// Any pending edit is finished and the canvas repainted before the new shape is prepared.
		finishEditing(evt, false);
		editor.repaintCanvas();

		CreateInstanceCommand command = createCommand();
		LabelPresentation component = createPresentation();
		// Pointer coordinates are converted from screen to model space through the selection
		// before placement.
		double x = selection.screenToModelX(evt.getX());
		double y = selection.screenToModelY(evt.getY());
		placePresentation(component, new Pnt2d(x, y));
		// The shape goes one level below the smallest depth on the diagram, so a minimum of 2
		// gives 1.
		int depth = BoundsHelper.getMinDepth(editor.getDiagram2()) - 1;
		component.setDepth(depth);
		// No container presentation is given, and the shift state decides the keep-selection flag.
		command.setContainer((JomtPresentation) null);
		command.setPresentation((UPresentation) component);
		command.setView(editor.getDiagram2());
		command.setKeepSelection(evt.isShiftDown());
		// The command is not run here. It is wrapped with the mouse modifiers in a
		// RunnableActionEvent and handed to the listeners.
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
