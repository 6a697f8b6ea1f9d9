/*
 * Mode that draws a note anchor between two picked presentations. One end must be a note, and the
 * other must show a model element and differ from the note. Valid picks get their geometry from
 * the drag points and both ends, plus a depth, and a CreateNoteAnchorCommand is fired under the
 * action name "CreateDependency". Invalid picks report "AnchorInvalid" and only repaint.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.QualifierBoxPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.awt.event.MouseEvent;

import unnamed.BoundsHelper;
import unnamed.RunnableActionEvent;
import unnamed.ErrorHandler;

/**
* ノートアンカを生成するモード
*/
public class CreateNoteAnchorMode extends CreateRelationMode {

	/**
		* ノートアンカを生成します。
		*
		* @param	evt	マウスイベント
		*/
	public void createRelation(MouseEvent evt) {
		NoteAnchorPresentation relationComponent = new NoteAnchorPresentation();
		NotePresentation source = null;
		JomtPresentation target = null;

		boolean hasNote = true;
		// End 0 is tested first, so if both ends are notes, end 0 becomes the source and end 1 the
		// target.
		if (endPresentations[0] instanceof NotePresentation) {
			source = (NotePresentation) endPresentations[0];
			target = endPresentations[1];
		} else if (endPresentations[1] instanceof NotePresentation) {
			source = (NotePresentation) endPresentations[1];
			target = endPresentations[0];
		} else {
			hasNote = false;
		}

		// A qualifier box stands for its composite parent, so the anchor attaches to the parent
		// shape.
		if (target instanceof QualifierBoxPresentation) {
			target = (JomtPresentation) target.getCompositeParent();
		}

		// hasNote is tested first because target stays null when neither end is a note. The
		// short-circuit avoids calling getModel on null.
		if (!hasNote
			|| target.getModel() == null
			|| target.equals(source)) {
			ErrorHandler.report(ErrorHandler.defaultSource, "AnchorInvalid");
			diagramPane.repaint();
			return;
		}
		

		applyPoints(relationComponent);
		// The target end is fitted only to rectangular shapes; the source end is always fitted to
		// the note.
		if (target instanceof RectPresentation) {
			applyTargetEnd(relationComponent, (RectPresentation) target);
		}
		applySourceEnd(relationComponent, source);

		editor.repaintCanvas();
		// The anchor goes one level below the smallest depth on the diagram, so a minimum of 3
		// gives 2.
		int depth = BoundsHelper.getMinDepth(editor.getDiagram2()) - 1;
		relationComponent.setDepth(depth);

		CreateNoteAnchorCommand command = new CreateNoteAnchorCommand();
		command.setSource(source);
		command.setTarget(target);
		command.setRelation(relationComponent);
		command.setContext(editor.getDiagram2());
		command.setRefresh(evt.isShiftDown());

		fireActionEvent(new RunnableActionEvent(evt.getSource(), evt.getID(), "CreateDependency", command, evt.getModifiers()));
	}
}
