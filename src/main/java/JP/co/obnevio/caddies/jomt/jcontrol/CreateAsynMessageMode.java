/*
 * Mouse mode that turns a drag between two endpoints into a preview asynchronous message. It
 * passes on a CreateAsynMessageCommand, loaded with the message, ends, diagram, points and Shift
 * state, as an action event.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;

import java.awt.event.MouseEvent;

import unnamed.RunnableActionEvent;
import unnamed.BoundsHelper;
import unnamed.ErrorHandler;

public class CreateAsynMessageMode extends CreateMessageMode {

	/**
	 * メッセージプレビューを作成して実行転送する。
	 * @param event MouseEvent
	 */
	public void createRelation(MouseEvent event) {
		MessagePresentation message = new MessagePresentation();

		String result = checkEndpoints(endPresentations[0], endPresentations[1]);
		// Any result other than "VALID" is used as the error key, and the mode, drawn figures and
		// canvas are reset.
		if (!result.equals("VALID")) {
			ErrorHandler.showError(ErrorHandler.parentComponent, result);
			reset();
			stateContext.clearFigures();
			editor.repaintCanvas();
			diagramPane.repaint();
			return;
		}

		JomtPresentation sourcePres = endPresentations[0];
		JomtPresentation targetPres = endPresentations[1];

		toClassifierRole(message);

		// In centre-point mode both ends are set to (0.5, 0.5); otherwise only classifier-role
		// ends are set, the source to (1.0, 0) and the target to (0.0, 0).
		if(editor.getDiagramView().getViewInfo().isSetCenterPntMode()){
			message.setSourceEnd(0.5, 0.5);
			message.setTargetEnd(0.5, 0.5);
		}else{
			if (sourcePres instanceof ClassifierRolePresentation) {
				message.setSourceEnd(1.0, 0);
			}
			if (targetPres instanceof ClassifierRolePresentation) {
				message.setTargetEnd(0.0, 0);
			}
		}

		editor.repaintCanvas();
		message.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2())-1);

		CreateAsynMessageCommand com = new CreateAsynMessageCommand();
		com.setMessage(message);
		com.setTarget(targetPres);
		com.setSource(sourcePres);
		com.setDiagram(editor.getDiagram2());
		com.setPoints(getPoints());
		com.setShiftDown(event.isShiftDown());
		fireActionEvent(new RunnableActionEvent(event.getSource(), event.getID(), "CreateAsynMessageCommand", com, event.getModifiers()));
	}
}
