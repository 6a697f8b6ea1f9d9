/*
 * Turns a left-button release on the diagram into a note-creation request. Any text edit in
 * progress is committed first, then a 150 by 60 NotePresentation is built at the pointer's model
 * position and handed to listeners inside a CreateNoteCommand, as a RunnableActionEvent named
 * CreateNote. Most other mouse and key events are consumed so nothing else reacts while this mode
 * is active.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.AbstractTextNode;
import unnamed.BoundsHelper;
import unnamed.RunnableActionEvent;

public class CreateNoteMode extends DiagramMode {

	/**
	 * Left empty, so clicks are neither handled nor consumed here; creation happens on release.
	 */
	public void mouseClicked(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) return;

		AbstractTextNode editor2 = editor.getEditingElement();
		if (editor2 != null) {
			commitTextEdit(e, editor2);
			editor2.setEditing(false);

			// Move focus back to the diagram pane.
			diagramPane.requestFocus();
		}

		CreateNoteCommand command = new CreateNoteCommand();
		double x = selection.screenToModelX(e.getX());
		double y = selection.screenToModelY(e.getY());
		double width= 150.0;
		double height= 60.0;

		Pnt2d defaultLocation = new Pnt2d(x,y);

		NotePresentation note = new NotePresentation();
		note.setWidth(width);
		note.setHeight(height);
		note.setLocation(defaultLocation);
		// One less than the smallest depth in the diagram, so the note's depth differs from every
		// existing element's; for example, a minimum of 3 gives 2.
		note.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2()) - 1);

		editor.repaintCanvas();

		command.setNote(note);
		command.setSelectAfter(e.isShiftDown());
		command.setDiagram(editor.getDiagram2());

		fireActionEvent(
				new RunnableActionEvent(
					e.getSource(),
					e.getID(),
					"CreateNote",
					command,
					e.getModifiers()
					)
				);

		e.consume();
	}

	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) return;
		e.consume();
	}

	public void mouseEntered(MouseEvent e) {
		e.consume();
	}

	public void mouseExited(MouseEvent e) {
		e.consume();
	}

	public void mouseDragged(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) return;
		e.consume();
	}

	public void mouseMoved(MouseEvent e) {
		e.consume();
	}

	public void keyTyped(KeyEvent e) {
		e.consume();
	}

	public void keyPressed(KeyEvent e) {
		e.consume();
	}

	public void keyReleased(KeyEvent e) {
		e.consume();
	}

}
